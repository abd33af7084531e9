// Stand-in for the Getui push SDK's command result.
package com.igexin.sdk.message;

public class GTCmdMessage {
    /**
     * Never assigned, so getAction always returns 0.
     */
    private int action;

    public int getAction() {
        return action;
    }
}
