package com.up360.parents.android.utils;

import android.content.Context;

import unnamed.DensityUtils;

public class DesUtils {
    public static int dip2px(Context context, float dp) {
        return DensityUtils.dip2px(context, dp);
    }
}
