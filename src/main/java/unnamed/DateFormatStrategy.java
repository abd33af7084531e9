package unnamed;

/**
 * Turns a log level and a time into text, as DateTimeFormatter does.
 */
public interface DateFormatStrategy {
    boolean isEnabled();

    String format(int level, long timestamp);
}
