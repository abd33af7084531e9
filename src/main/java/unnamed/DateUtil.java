/*
 * Server time stamps are parsed with PATTERN_FULL and rewritten for display. toMillis is the
 * shared step: its 0 marks text that is empty or does not parse, which format and formatTime turn
 * into "". Pattern constants are plain strings, and each method builds new SimpleDateFormat
 * objects per call. Only dateFormat and DAY_FORMAT are shared instances.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats of the app's server times.
 */
public class DateUtil {
    /** The server's time stamps, such as "2024-03-01 08:30:00". */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /** Seconds as minutes and seconds, such as 125 as "2分5秒". */
    public static String formatDuration(int seconds) {
        return com.up360.parents.android.utils.TimeUtils.formatDuration(seconds);
    }

    /** Seconds in the players' label form, such as 75 as 01'15''. */
    public static String formatSeconds(int seconds) {
        // Minutes do not wrap into hours, so 3725 seconds gives 62'05''.
        return String.format(Locale.CHINA, "%02d'%02d''", seconds / 60, seconds % 60);
    }

    /** The server's time stamp pattern. */
    public static final String PATTERN_FULL = "yyyy-MM-dd HH:mm:ss";
    /** When a homework was completed, such as "03月01日 08:30". */
    public static final String PATTERN_COMPLETE = "MM月dd日 HH:mm";
    /** The ends of a homework's time range, such as "03.01". */
    public static final String PATTERN_RANGE = "MM.dd";
    /** A homework's deadline, such as "03月01日 08:30". */
    public static final String PATTERN_DEADLINE = "MM月dd日 HH:mm";
    /** A list row's date, for a time before today. */
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /** Today's day, such as "2024-03-01", for the once-a-day records. */
    public static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
    /** A list row's time of day, for a time today. */
    public static final String TIME_FORMAT = "HH:mm";

    /** A time in the given pattern as milliseconds, or 0 when it is empty or does not parse. */
    public static long toMillis(String time, String pattern) {
        if (time == null || time.length() == 0) {
            return 0;
        }
        try {
            // A pattern that is not valid throws IllegalArgumentException, which this catch does
            // not cover.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** A server time stamp in another pattern, or "" when it does not parse. */
    public static String format(String serverTime, String pattern) {
        long millis = toMillis(serverTime, PATTERN_FULL);
        return millis == 0 ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(new java.util.Date(millis));
    }

    /** A server time stamp as its time of day when it falls today, else as its date. */
    public static String formatTime(String serverTime, String datePattern, String timePattern) {
        long millis = toMillis(serverTime, PATTERN_FULL);
        if (millis == 0) {
            return "";
        }
        java.util.Date date = new java.util.Date(millis);
        // Both days are written as yyyy-MM-dd in the device's time zone, so "today" follows the
        // device clock. For example, a stamp at 08:30 today with timePattern "HH:mm" gives
        // "08:30", while a stamp from an earlier day uses datePattern.
        String day = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(date);
        String today = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new java.util.Date());
        return new SimpleDateFormat(day.equals(today) ? timePattern : datePattern, Locale.CHINA).format(date);
    }

    /**
     * The time left from the server's now to the end, such as "2天3小时", "3小时20分钟" or "20分钟";
     * the start does not change it.
     */
    public static String getRemainingTime(String startTime, String endTime, String sysTime) {
        // A negative difference is clamped to 0, and an end that does not parse becomes 0, so both
        // give "0分钟". Example: 1640 minutes left gives days 1 and hours 1640 / 60 % 24 = 3, so
        // "1天3小时". The leftover minutes are dropped once days are shown.
        long minutes = Math.max(0, toMillis(endTime, PATTERN_FULL) - toMillis(sysTime, PATTERN_FULL)) / 60000;
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        if (days > 0) {
            return days + "天" + hours + "小时";
        }
        if (hours > 0) {
            return hours + "小时" + minutes % 60 + "分钟";
        }
        return minutes % 60 + "分钟";
    }

    /** A notice's send time as the server writes it. */
    public static final String SEND_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * SEND_TIME_PATTERN and DATE_TIME_FORMAT hold the same text as PATTERN_FULL under other names.
     */
    public static final String SEND_TIME_PATTERN = SEND_TIME_FORMAT;
    public static final String DATE_TIME_FORMAT = SEND_TIME_FORMAT;
    /** A notice's send time in the lists, such as "03-01 08:30". */
    public static final String DISPLAY_FORMAT = "MM-dd HH:mm";
    public static final String DISPLAY_PATTERN = DISPLAY_FORMAT;

    /** A time written in one pattern, written in another; the time as given when it does not parse. */
    public static String convert(String time, String fromPattern, String toPattern) {
        // Goes through DateTimeUtils.format, which builds both formats with Locale.CHINA on every
        // call.
        return DateTimeUtils.format(fromPattern, toPattern, time);
    }

    /**
     * Gives the same result as convert.
     */
    public static String convertFormat(String time, String fromPattern, String toPattern) {
        return convert(time, fromPattern, toPattern);
    }
}
