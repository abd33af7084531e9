package com.up360.parents.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static final SimpleDateFormat dateFormat10 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

    public static String getCurrentTime(SimpleDateFormat format) {
        return format.format(new Date());
    }
}
