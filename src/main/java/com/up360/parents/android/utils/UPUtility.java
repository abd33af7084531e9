package com.up360.parents.android.utils;

import android.content.Context;
import android.util.Log;

public class UPUtility {
    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static String getDataFileDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/";
    }

    public static String getFullName(Context context, String fileName) {
        return getDataFileDir(context) + fileName;
    }
}
