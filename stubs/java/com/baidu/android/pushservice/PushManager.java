// Stand-in for the Baidu push SDK: there is no push service here, so starting it binds nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    /**
     * Does nothing here, whereas Baidu's startWork starts the push service.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
    }

    public static void activityStarted(android.app.Activity activity) {
    }

    public static void activityStoped(android.app.Activity activity) {
    }
}
