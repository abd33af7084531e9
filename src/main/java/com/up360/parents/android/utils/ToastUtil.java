/*
 * Shows a short toast for a text or a string resource id. Every method here uses LENGTH_SHORT, and
 * show, showToast and showShortToast behave the same for a text.
 */
package com.up360.parents.android.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class ToastUtil {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes a string resource id in place of the text.
     */
    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
