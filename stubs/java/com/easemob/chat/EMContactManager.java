// Stand-in for the Easemob chat SDK's contact manager: with no server, a request or removal only needs a session.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

public class EMContactManager {
    private static final EMContactManager INSTANCE = new EMContactManager();
    private EMContactListener contactListener;

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    public void addContact(String userName, String reason) throws EaseMobException {
        EMChatManager.getInstance().checkLoggedIn();
    }

    public void deleteContact(String userName) throws EaseMobException {
        EMChatManager.getInstance().checkLoggedIn();
    }

    public synchronized void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }
}
