/*
 * Provides a two-method logging interface with two implementations and a factory that picks one.
 * AppLoggerFactory returns LogConfig3's logger when logging is enabled there, and otherwise a new
 * ConsoleLogger on each call. JulLogger forwards to the java.util.logging Logger of its name,
 * while ConsoleLogger prints to standard output.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public interface AppLogger {

    static class AppLoggerFactory {
        public static AppLogger getInstance() {
            // The LogConfig3 path returns one shared logger, but the fallback builds a fresh
            // ConsoleLogger on every call.
            if (LogConfig3.isEnabled()) {
                return LogConfig3.getInstance().logger;
            } else {
                return new ConsoleLogger();
            }
        }
    }

    class JulLogger implements AppLogger {

        public final Logger logger;

        public JulLogger(String name) {
            logger = Logger.getLogger(name);
        }

        @Override
        public void logThrowable(Level level, String msg, Throwable throwable) {
            logger.log(level, msg, throwable);
        }

        @Override
        public void log(Level level, String msg) {
            logger.log(level, msg);
        }

    }

    class ConsoleLogger implements AppLogger {

        @Override
        public void logThrowable(Level level, String msg, Throwable throwable) {
            // Prints the same "[LEVEL] message" line as log, followed by the throwable's stack
            // trace, all to standard output.
            System.out.println("[" + level + "] " + msg);
            throwable.printStackTrace(System.out);
        }

        @Override
        public void log(Level level, String msg) {
            System.out.println("[" + level + "] " + msg);
        }
    }

    void logThrowable(Level level, String msg, Throwable throwable);

    void log(Level level, String msg);
}
