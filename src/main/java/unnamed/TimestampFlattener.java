/*
 * Formats a log entry as timestamp, level name, tag and message joined by "|". For example, 1000,
 * tag "net" and message "ok" give "1000|NAME|net|ok", where NAME is the level name; format stamps
 * the entry with the current time.
 */
package unnamed;

public class TimestampFlattener implements LogFormatter, Flattener
{
    @Override
    public CharSequence format(int level, String tag, String msg)
    {
        long timestamp = System.currentTimeMillis();
        return flatten(timestamp, level, tag, msg);
    }

    @Override
    public CharSequence flatten(long timestamp, int level, String tag, String msg)
    {
        StringBuilder sb = new StringBuilder();

        sb.append(Long.toString(timestamp));
        sb.append("|");

        sb.append(LogLevels.getLevelName(level));
        sb.append("|");

        sb.append(tag);
        sb.append("|");

        sb.append(msg);
        return sb.toString();
    }
}
