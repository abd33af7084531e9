// Stand-in for the Easemob chat SDK's conversation: the messages with one user or group, oldest first, read from and written to the device's chat store.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String userName;
    private final boolean group;
    final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String userName, boolean group) {
        this.userName = userName;
        this.group = group;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isGroup() {
        return group;
    }

    public boolean getIsGroup() {
        return group;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.unread) {
                count++;
            }
        }
        return count;
    }

    /** Reads a message: an unread one is marked read, on the device too. */
    public EMMessage getMessage(String msgId) {
        EMMessage found = null;
        boolean wasUnread = false;
        synchronized (this) {
            for (EMMessage message : messages) {
                if (message.msgId.equals(msgId)) {
                    found = message;
                    wasUnread = message.unread;
                    message.unread = false;
                    break;
                }
            }
        }
        if (wasUnread) {
            EMChatManager.getInstance().markRead(msgId);
        }
        return found;
    }

    synchronized void add(EMMessage message) {
        messages.add(message);
    }
}
