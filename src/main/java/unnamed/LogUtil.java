/*
 * Logging facade whose level methods all have empty bodies, so every call, including log, which
 * forwards to debug, produces no output.
 */
package unnamed;

public class LogUtil {
    public static final boolean enabled = true;

    public static void verbose(String tag, String msg){
    }

    public static void debug(String tag, String msg){
    }

    public static void info(String tag, String msg){
    }

    public static void warn(String tag, String msg){
    }

    public static void error(String tag, String msg){
    }


    public static void print(String tag, String msg){
    }

    public static void log(String tag, String msg){
        debug(tag, msg);
    }
}
