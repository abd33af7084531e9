// Stands in for xUtils 2's LogUtils: debug logging tagged with the calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static void d(String content) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String className = caller.getClassName();
        // The tag is the class name only here; xUtils 2's tag also carries the method and line.
        Log.d(className.substring(className.lastIndexOf('.') + 1), content);
    }
}
