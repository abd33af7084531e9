/*
 * Turns a log record entry into the component for one table column: an icon chosen by level, a
 * formatted time, the source method or class, or the message. Subclasses supply the four icons;
 * the text columns go through the inherited default renderer so they pick up its selection and
 * focus styling.
 */
package unnamed;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer for log record entries.
 */
public abstract class LogCellRenderer extends DefaultTableCellRenderer {
    public abstract ImageIcon getSevereIcon();
    public abstract ImageIcon getInfoIcon();
    public abstract ImageIcon getFineIcon();
    public abstract ImageIcon getFinerIcon();

    /**
     * The pattern keeps hours, minutes, seconds and milliseconds, e.g. 13:05:07:042, and drops the
     * date.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss:SSS");

    public Component renderLogCell(JTable table, Object value,
                                    boolean isSelected, boolean hasFocus, int row, int column) {
        // The cell value must be a LogRecordEntry; any other type makes this cast throw
        // ClassCastException.
        LogRecordEntry log_entry = (LogRecordEntry) value;

        switch (column) {
            // Levels map onto four icons: SEVERE and WARNING share one, FINE has its own, FINER
            // and FINEST share one, and every other level, such as INFO or CONFIG, gets the info
            // icon; the new JLabel ignores selection and focus.
            case 0: // level
                if (log_entry.getLevel()
                        .equals(Level.SEVERE)
                        || log_entry.getLevel().equals(Level.WARNING)) {
                    return new JLabel(getSevereIcon());
                } else if (log_entry.getLevel().equals(Level.FINE)) {
                    return new JLabel(getFineIcon());
                } else if (log_entry.getLevel().equals(Level.FINER)
                        || log_entry.getLevel().equals(Level.FINEST)) {
                    return new JLabel(getFinerIcon());
                } else {
                    return new JLabel(getInfoIcon());
                }
            case 1: // time
                Date d = new Date(log_entry.getTimestamp());
                return super.getTableCellRendererComponent(table, timeFormat.format(d),
                        isSelected, hasFocus, row, column);
            case 2: // method
                return super.getTableCellRendererComponent(table,
                        log_entry.getSourceMethodName(), isSelected, hasFocus, row, column);
            case 3: // class
                return super.getTableCellRendererComponent(table,
                        log_entry.getSourceClassName(), isSelected, hasFocus, row, column);
            // Column 4 and any unexpected index show the message, with line breaks replaced by
            // visible markers so "a\nb" renders as a<NL>b on a single row.
            case 4: // message
            default:
                String message = log_entry.getMessage()
                        .replaceAll("\n", "<NL>")
                        .replaceAll("\r", "<CR>");
                return super.getTableCellRendererComponent(table, message,
                        isSelected, hasFocus, row, column);
        }
    }
}
