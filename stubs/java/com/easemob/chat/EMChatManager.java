// Stand-in for the Easemob chat SDK's manager: chat stays on the device, so login just opens the user's local session.
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();
    private String currentUser;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public synchronized void login(String userName, String password, EMCallBack callBack) {
        if (userName == null || userName.isEmpty()) {
            callBack.onError(-1, "empty user name");
            return;
        }
        currentUser = userName;
        callBack.onSuccess();
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }
}
