/*
 * Debug-level wrappers over android.util.Log that default to the tag "up360"; print turns any
 * object into text with String.valueOf.
 */
package unnamed;

public class Log {
    private static final String TAG = "up360";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void print(Object msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }
}
