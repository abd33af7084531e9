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
}
