package com.up360.parents.android.utils;

import android.util.Log;

public class UPUtility {
    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
    }
}
