/*
 * Holds the app's shared date formats and helpers that parse, re-format and measure server times.
 * Parse failures are absorbed: conversions hand back the input text and millisecond lookups return
 * 0. The formatters are static instances shared by all callers.
 */
package com.up360.parents.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats of the app and conversions between them. Server times are in {@link #dateFormat}.
 */
public class TimeUtils {
    /**
     * The server's full time stamp, e.g. "2019-03-05 08:30:00".
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public static final SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat dateFormat6 = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public static final SimpleDateFormat dateFormat8 = new SimpleDateFormat("MM月dd日", Locale.CHINA);
    /**
     * Digits only with no separators, e.g. "20190305083000".
     */
    public static final SimpleDateFormat dateFormat10 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    public static final SimpleDateFormat dateFormat11 = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    public static final SimpleDateFormat dateFormat12 = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
    /**
     * A form usable in file names, e.g. "20190305_083000".
     */
    public static final SimpleDateFormat df_filename = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
    public static final SimpleDateFormat df_yMd = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    public static final SimpleDateFormat yMd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * The same pattern as dateFormat, kept as a separate instance.
     */
    public static final SimpleDateFormat PARSE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat DISPLAY_FORMAT = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

    /**
     * Ordered Sunday first, to match Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for
     * Saturday.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String getCurrentTime(SimpleDateFormat format) {
        // Uses the device clock, not the server's time.
        return format.format(new Date());
    }

    /** The text re-written from one format into another; the text as it was when it does not parse. */
    public static String formatStringDate(SimpleDateFormat from, SimpleDateFormat to, String date) {
        try {
            // For example, from dateFormat to dateFormat6, "2019-03-05 08:30:00" becomes "08:30".
            return to.format(from.parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /** Milliseconds of a server time; 0 when it does not parse. */
    public static long getLongDate(String date) {
        return getLongDate(date, dateFormat);
    }

    public static long getLongDate(String date, SimpleDateFormat format) {
        try {
            // A null date or format gives 0 as well, because the NullPointerException is caught.
            return format.parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Hours from now until the end time, negative once it has passed. */
    public static double getVailidy(String endTime, String now, SimpleDateFormat format) {
        // For example, an end of 12:00 and a now of 09:30 on the same day gives 2.5 hours.
        return (getLongDate(endTime, format) - getLongDate(now, format)) / 3600000.0;
    }

    public static String dayForWeek(String date, SimpleDateFormat format) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getLongDate(date, format));
        // Subtracting 1 turns DAY_OF_WEEK into an index: a Monday gives 2, so index 1, "周一".
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getCNDateFormat(String date) {
        // Server time as "03月05日 08:30"; text that does not parse comes back unchanged.
        return formatStringDate(dateFormat, dateFormat12, date);
    }

    public static String getTimeFormat(long millis) {
        // The millis are read in the device's time zone, e.g. as "2019-03-05 08:30".
        return dateFormat2.format(new Date(millis));
    }

    /** Seconds as minutes and seconds, such as 125 as "2分5秒". */
    public static String formatDuration(long seconds) {
        // Below a minute only seconds are shown: 59 is "59秒", while 60 is "1分0秒".
        return seconds >= 60 ? seconds / 60 + "分" + seconds % 60 + "秒" : seconds + "秒";
    }

    /** Seconds as minutes and seconds on a clock, such as 75 as "01:15". */
    public String secondToMS(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Minutes are not capped at 59: 3700 seconds shows as "61:40", and negative counts show as
        // "00:00".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
