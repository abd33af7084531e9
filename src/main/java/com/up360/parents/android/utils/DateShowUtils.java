/*
 * Formats the server's time stamps and second counts into the text the screens show. The shared
 * formatters are static, so every caller uses the same instances.
 */
package com.up360.parents.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Server times (yyyy-MM-dd HH:mm:ss) as the homework screens show them, and durations as text.
 */
public class DateShowUtils {
    /** The server's time stamps. */
    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Server time shortened to the minute, e.g. "2019-03-05 08:30".
     */
    public static final SimpleDateFormat df_yMdHm = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * Month and day in Chinese with the time, e.g. "03月05日 08:30".
     */
    public static final SimpleDateFormat df_yM_H_m = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);

    /** A server time in the given format; a time that does not parse comes back as it is. */
    public static String showFormatDate(String date, SimpleDateFormat format) {
        // A null date gives empty text rather than an exception.
        if (date == null) {
            return "";
        }
        try {
            // The input is always read as a full server time stamp, whichever format is given for
            // the output.
            return format.format(sdf.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** Seconds as "1小时2分3秒", "2分3秒" or "3秒". */
    public static String secondToShow(int seconds) {
        // Negative counts show as "0秒".
        if (seconds < 0) {
            seconds = 0;
        }
        // For example, 3723 seconds gives 1 hour, 2 minutes and 3 seconds, so the text is
        // "1小时2分3秒".
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int rest = seconds % 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分" + rest + "秒";
        } else if (minutes > 0) {
            return minutes + "分" + rest + "秒";
        }
        return rest + "秒";
    }

    /** Milliseconds as secondToShow shows their whole seconds. */
    public static String milliSecondToShow(int milliseconds) {
        // Integer division drops the remainder, so 1999 ms shows as "1秒".
        return secondToShow(milliseconds / 1000);
    }

    /**
     * The time left from the server's now (sysTime) to the end, as "2天3小时", "3小时20分" or
     * "20分"; "已截止" once the end is past. Before the start the whole span is counted.
     */
    public static String remainderTimeShow(String startTime, String endTime, String sysTime) {
        try {
            long end = sdf.parse(endTime).getTime();
            long now = sdf.parse(sysTime).getTime();
            // With no start time, counting runs from the server's now.
            long start = startTime != null ? sdf.parse(startTime).getTime() : now;
            // When the start is still ahead, the time left runs from the start, so a task not yet
            // open shows its whole span.
            long left = end - Math.max(now, start);
            // A task is closed as soon as the end is not after now, whatever the start.
            if (end <= now) {
                return "已截止";
            }
            // For example, 3080 minutes left is 2 days and 3 hours (the remaining 20 minutes are
            // dropped), so the text is "2天3小时".
            long minutes = left / 60000;
            long days = minutes / (24 * 60);
            long hours = minutes % (24 * 60) / 60;
            if (days > 0) {
                return days + "天" + hours + "小时";
            } else if (hours > 0) {
                return hours + "小时" + minutes % 60 + "分";
            }
            // Less than one whole minute left still shows as "1分".
            return Math.max(minutes, 1) + "分";
        } catch (Exception e) {
            return "";
        }
    }
}
