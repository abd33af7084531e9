/*
 * Static shortcuts over android.util.Log that use the tag "up360" unless a tag is given. All of
 * them log at debug level except print and o, which log at info level. log(Object) turns any
 * value, null included, into text with String.valueOf.
 */
package unnamed;

import android.util.Log;

public class Logger {
    private static final String TAG = "up360";

    public static void l(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logTag(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void print(String msg) {
        Log.i(TAG, msg);
    }

    public static void o(String msg) {
        Log.i(TAG, msg);
    }

    public static void logMessage(String msg) {
        Log.d(TAG, msg);
    }
}
