package com.up360.parents.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server writes them, and the current time in those forms.
 */
public class TimeUtils {
    /** Date and time, as in send times. */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /** Day only, as in birthdays. */
    public static final SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat dateFormat10 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    /** Day only. */
    public static final SimpleDateFormat yMd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public static String getCurrentTime(SimpleDateFormat format) {
        return format.format(new Date());
    }

    /** Milliseconds of a date and time in dateFormat; 0 when the text is no such date. */
    public static long getLongDate(String date) {
        return getLongDate(date, dateFormat);
    }

    public static long getLongDate(String date, SimpleDateFormat format) {
        try {
            return format.parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }
}
