// Stand-in for the Easemob chat SDK's image message body: it keeps the image's local path.
package com.easemob.chat;

public class ImageMessageBody extends MessageBody {
    private final String localUrl;

    public ImageMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    @Override
    String content() {
        return localUrl;
    }
}
