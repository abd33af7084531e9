/*
 * Static logging hooks at verbose, debug and error levels, each with an untagged form and one
 * taking an explicit tag.
 */
package unnamed;

/**
 * Logging entry points; the bodies only read the enabled flag and produce no output.
 */
public class AppLog {

    public static final String appTag = "com.example.app";
    /**
     * Public and non-final, so callers can switch it at runtime; each method copies it into a
     * local.
     */
    public static boolean enabled = true;

    public static void logVerbose(String message) {
        boolean isEnabled = AppLog.enabled;
    }

    public static void logVerboseTagged(String tag, String message) {
        boolean isEnabled = AppLog.enabled;
    }

    public static void logDebug(String message) {
        boolean isEnabled = AppLog.enabled;
    }

    public static void logDebugTagged(String tag, String message) {
        boolean isEnabled = AppLog.enabled;
    }

    public static void logError(String message) {
        boolean isEnabled = AppLog.enabled;
    }

    public static void logErrorTagged(String tag, String message) {
        boolean isEnabled = AppLog.enabled;
    }

}
