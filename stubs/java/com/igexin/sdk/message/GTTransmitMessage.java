// Stand-in for the Getui push SDK's pass-through message.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    /**
     * Neither field is ever assigned, so both getters return null.
     */
    private String messageId;
    private byte[] payload;

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
