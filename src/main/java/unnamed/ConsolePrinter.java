/*
 * Formats each log entry with the held formatter and prints it as one line to standard output.
 */
package unnamed;

public class ConsolePrinter implements LogSink {

    /**
     * If this is null, log throws.
     */
    public LogFormatter formatter;

    @Override
    public void log(int level, String type, String text) {
        String formatted = formatter.format(level, type, text).toString();
        System.out.println(formatted);
    }

    public ConsolePrinter() {
        formatter = ServiceFactory.getDefaultFormatter();
    }

    public ConsolePrinter(LogFormatter formatter) {
        this.formatter = formatter;
    }
}
