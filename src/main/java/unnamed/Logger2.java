/*
 * Picks the logging implementation once, when the class loads. It uses CompatLogger when
 * android.os.Build can be loaded and reports a nonzero SDK level, and the console-based Logger2
 * otherwise.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;

public class Logger2 {

    public static final Logger2 instance = createInstance();

    public static Logger2 createInstance() {
        try {
            // Class.forName throws ClassNotFoundException off Android, and the catch falls back to
            // the base logger.
            Class.forName("android.os.Build");
            if (Build.VERSION.SDK_INT != 0) {
                return new CompatLogger();
            }
        } catch (ClassNotFoundException ignored) {
        }

        return new Logger2();
    }

    public static Logger2 getInstance() {
        return instance;
    }

    public LogSink createWriter() {
        return new ConsolePrinter();
    }

    public void print(String data) {
        System.out.println(data);
    }

    @SuppressLint("NewApi")
    public String getLineSeparator() {
        return System.lineSeparator();
    }


    public static class CompatLogger extends Logger2 {
        @Override
        public LogSink createWriter() {
            return new SystemLogWriter();
        }

        @Override
        public String getLineSeparator() {
            // System.lineSeparator is only available from KITKAT, so earlier levels get a fixed
            // "\n".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return "\n";
            }
            return super.getLineSeparator();
        }

        /**
         * On the compat logger, print discards its data and writes nothing.
         */
        @Override
        public void print(String data) {

        }
    }

}
