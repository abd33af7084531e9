// Stand-in for the SingSound SDK's log helper (com.xs.utils.LogUtil): hands on to android.util.Log.
package com.xs.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
