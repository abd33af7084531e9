// Stand-in for the Easemob chat SDK's notifier: no sound, vibration or notification; the app's own list shows new messages.
package com.easemob.chat;

import android.content.Context;

public class EMNotifier {
    private static EMNotifier instance;

    public static synchronized EMNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new EMNotifier();
        }
        return instance;
    }

    public void notifyOnNewMsg() {
    }
}
