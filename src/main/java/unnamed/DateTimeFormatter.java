/*
 * Formats a millisecond timestamp as a year-month-day string in the default time zone, ignoring
 * the level argument.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeFormatter implements DateFormatStrategy {
    /**
     * Each thread gets its own SimpleDateFormat, since that class is not thread-safe.
     */
    public ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {

        @Override // java.lang.ThreadLocal
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }
    };

    @Override // unnamed.DateFormatStrategy
    public boolean isEnabled() {
        return true;
    }

    @Override // unnamed.DateFormatStrategy
    public String format(int level, long timestamp) {
        SimpleDateFormat format = this.dateFormat.get();
        // The zone is re-read on each call, so a change to the default zone applies to the next
        // format.
        format.setTimeZone(TimeZone.getDefault());
        return format.format(new Date(timestamp));
    }
}
