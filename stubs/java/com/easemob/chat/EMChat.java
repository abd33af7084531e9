// Stand-in for the Easemob chat SDK's entry point: it finds the running app, whose private storage holds the chat store.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat INSTANCE = new EMChat();
    public static EMChat getInstance() {
        return INSTANCE;
    }

    private Context initedApp;

    /** The app is ready for the SDK's broadcasts: the command messages waiting for the signed-in user are sent. */
    public void setAppInited() {
        synchronized (this) {
            initedApp = appContext();
        }
        EMChatManager.getInstance().deliverCommands();
    }

    synchronized boolean isAppInited() {
        return initedApp != null && initedApp == appContext();
    }

    Context appContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app == null) {
                throw new IllegalStateException("chat used before the app started");
            }
            return (Context) app;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
