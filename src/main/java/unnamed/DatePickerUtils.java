/*
 * Two shared day formats, plus helpers that apply any format to the current time or parse text
 * with it.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Days as the date pickers write them: "2024-03-01" for the server, "2024年03月01日" for display.
 */
public class DatePickerUtils {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat DATE_FORMAT_CN = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

    /** Today in the format. */
    public static String formatNow(SimpleDateFormat format) {
        return format.format(new Date());
    }

    /** A time in the format as milliseconds; 0 when it does not parse. */
    public static long parseTime(String time, SimpleDateFormat format) {
        try {
            // A null time is caught as NullPointerException. With DATE_FORMAT the result is local
            // midnight of the parsed day.
            return format.parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
