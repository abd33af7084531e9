// Stand-in for the Getui push SDK's notification message.
package com.igexin.sdk.message;

public class GTNotificationMessage {
    /**
     * Never assigned, so getContent always returns null.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
