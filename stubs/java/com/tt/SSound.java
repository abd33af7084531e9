// Stand-in for the SingSound SDK's native core (com.tt.SSound): no native library here; its log goes to logcat.
package com.tt;

import android.util.Log;

public class SSound {
    public static void ssound_log(long engine, String message) {
        Log.i("SSound", "[" + engine + "] " + message);
    }
}
