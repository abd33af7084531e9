// Stand-in for the Bugtags crash-reporting SDK: exceptions go to the device log only.
package com.bugtags.library;

import android.util.Log;

public class Bugtags {
    public static void sendException(Throwable e) {
        // Only logs it, whereas Bugtags uploads the exception.
        Log.e("Bugtags", "exception", e);
    }

    public static void log(String message) {
        Log.i("Bugtags", message);
    }
}
