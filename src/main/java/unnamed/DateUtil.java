package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
}
