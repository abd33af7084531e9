// Stand-in for the Easemob chat SDK's command (pass-through) message body.
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {
    public String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }

    @Override
    String content() {
        return action;
    }
}
