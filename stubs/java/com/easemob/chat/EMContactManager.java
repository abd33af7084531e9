// Stand-in for the Easemob chat SDK's contact manager: with no server, a friend request waits in the device's chat store
// until its addressee is signed in here with a contact listener set, which is then told of it; a removal only needs a session.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

public class EMContactManager {
    private static final EMContactManager INSTANCE = new EMContactManager();
    private EMContactListener contactListener;
    private android.content.Context listenerApp;

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    public void addContact(String userName, String reason) throws EaseMobException {
        EMChatManager chat = EMChatManager.getInstance();
        synchronized (chat) {
            chat.checkLoggedIn();
            chat.store().saveInvitation(userName, chat.getCurrentUser(), reason);
        }
        deliverInvitations();
    }

    public void deleteContact(String userName) throws EaseMobException {
        EMChatManager.getInstance().checkLoggedIn();
    }

    public void setContactListener(EMContactListener listener) {
        synchronized (this) {
            contactListener = listener;
            listenerApp = EMChat.getInstance().appContext();
        }
        deliverInvitations();
    }

    /** Hands the signed-in user's waiting requests to the listener that the running app set. */
    void deliverInvitations() {
        EMContactListener listener;
        java.util.List<String[]> invitations;
        EMChatManager chat = EMChatManager.getInstance();
        synchronized (this) {
            listener = listenerApp == EMChat.getInstance().appContext() ? contactListener : null;
        }
        synchronized (chat) {
            String user = chat.getCurrentUser();
            if (listener == null || user == null) {
                return;
            }
            invitations = chat.store().takeInvitations(user);
        }
        for (String[] invitation : invitations) {
            listener.onContactInvited(invitation[0], invitation[1]);
        }
    }
}
