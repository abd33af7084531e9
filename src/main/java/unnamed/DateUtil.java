package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats of the app's server times.
 */
public class DateUtil {
    /** The server's time stamps, such as "2024-03-01 08:30:00". */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
}
