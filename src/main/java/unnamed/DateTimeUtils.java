/*
 * Only dateFormat is created here. Every other constant is another name for an inherited TimeUtils
 * format object, and the static methods only forward to TimeUtils. Because the constants share
 * objects, a change made through one name, such as setting a time zone, shows through all of its
 * aliases.
 */
package unnamed;

import com.up360.parents.android.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * TimeUtils under the names the screens and presenters use: the time now in a given format
 * (formatNow, formatDate, createFileName, ... all getCurrentTime), a date text re-written from one
 * format into another (format, formatDate: formatStringDate), a server time in milliseconds
 * (parseTime: getLongDate), and whether a moment falls in this week.
 */
public class DateTimeUtils extends TimeUtils {
    /** The "last updated" label of the pull-to-refresh lists. */
    public static final SimpleDateFormat FORMAT = DISPLAY_FORMAT;
    /**
     * DATE_FORMAT, LABEL_FORMAT and DEFAULT_PATTERN are the same object as FORMAT, so they are
     * interchangeable.
     */
    public static final SimpleDateFormat DATE_FORMAT = DISPLAY_FORMAT;
    public static final SimpleDateFormat LABEL_FORMAT = DISPLAY_FORMAT;
    public static final SimpleDateFormat DEFAULT_PATTERN = DISPLAY_FORMAT;
    /** A full date and time (also the first login's time). */
    public static final SimpleDateFormat DATE_PATTERN = PARSE_FORMAT;
    /** Server times, and the day they are shown as. */
    public static final SimpleDateFormat FIRST_PATTERN = PARSE_FORMAT;
    public static final SimpleDateFormat SECOND_PATTERN = yMd;
    public static final SimpleDateFormat INPUT_FORMAT = PARSE_FORMAT;
    public static final SimpleDateFormat OUTPUT_FORMAT = yMd;
    /** Names of recorded files. */
    public static final SimpleDateFormat FILE_NAME_FORMAT = df_filename;
    public static final SimpleDateFormat FILE_NAME_TYPE = df_filename;
    public static final SimpleDateFormat NAME_PATTERN = df_filename;
    public static final SimpleDateFormat namePattern = df_filename;
    public static final SimpleDateFormat TIME_PATTERN = df_filename;
    /** The day folder of an uploaded recording. */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    /**
     * This method and the seven that follow all return the current time in the given format; none
     * of them parse or convert.
     */
    public static String format(SimpleDateFormat format) {
        return getCurrentTime(format);
    }

    public static String formatNow(SimpleDateFormat format) {
        return getCurrentTime(format);
    }

    public static String formatDate(SimpleDateFormat format) {
        return getCurrentTime(format);
    }

    public static String formatTime(SimpleDateFormat format) {
        return getCurrentTime(format);
    }

    public static String formatCurrentTime(SimpleDateFormat format) {
        return getCurrentTime(format);
    }

    public static String createFileName(SimpleDateFormat format) {
        return getCurrentTime(format);
    }

    public static String getTimeName(SimpleDateFormat format) {
        return getCurrentTime(format);
    }

    public static String formatName(SimpleDateFormat format) {
        return getCurrentTime(format);
    }

    public static String format(SimpleDateFormat from, SimpleDateFormat to, String date) {
        return formatStringDate(from, to, date);
    }

    /**
     * Two new formats with Locale.CHINA are built on each call. An invalid pattern throws
     * IllegalArgumentException from the SimpleDateFormat constructor.
     */
    public static String format(String fromPattern, String toPattern, String date) {
        return formatStringDate(new SimpleDateFormat(fromPattern, Locale.CHINA), new SimpleDateFormat(toPattern, Locale.CHINA), date);
    }

    public static String formatDate(SimpleDateFormat from, SimpleDateFormat to, String date) {
        return formatStringDate(from, to, date);
    }

    public static long parseTime(String date) {
        return getLongDate(date);
    }

    /** Whether the moment (milliseconds) lies in the current week. */
    public static boolean isThisWeek(long millis) {
        // Week boundaries follow the default locale's first day of the week. YEAR is compared as
        // well as the week, so a late-December day that Calendar places in week 1 does not match a
        // January now in that same week.
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.WEEK_OF_YEAR) == then.get(Calendar.WEEK_OF_YEAR);
    }
}
