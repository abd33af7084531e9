/*
 * Thin wrappers over android.util.Log at debug, info and error level.
 */
package com.up360.parents.android.utils;

import android.util.Log;

/**
 * The app's log lines, through android.util.Log.
 */
public class LogUtil {
    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so it is logged rather than
        // rejected.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
