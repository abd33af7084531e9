/*
 * Message helpers: truncate shortens long text, and the log and logFormat methods have empty
 * bodies, so calling them has no effect.
 */
package unnamed;

public final class LogUtils2 {
    public static final boolean DEBUG = false;
    public static final int MAX_LENGTH = 127;

    public static String truncate(String message) {
        // Text longer than 127 characters is cut to its first 126, so a 200-character message
        // comes back 126 long.
        if (message.length() > MAX_LENGTH) {
            message = message.substring(0, MAX_LENGTH - 1);
        }
        return message;
    }


    public static void reset() {
    }

    public static void log(String message) {
    }

    public static void logFormat(String message, Object arg1) {
    }

    public static void logFormat2(String message, Object arg1, Object arg2) {
    }

    public static void logFormat3(String message, Object arg1, Object arg2, Object arg3) {
    }
}
