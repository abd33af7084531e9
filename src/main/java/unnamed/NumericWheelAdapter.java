/*
 * Supplies the integers from minValue to maxValue inclusive as text rows, optionally through a
 * format string.
 */
package unnamed;

public class NumericWheelAdapter implements GridDataSource
{
    public static final int DEFAULT_MAX_VALUE = 9;

    public static final int DEFAULT_MIN_VALUE = 0;

    public int minValue;
    public int maxValue;

    public String format;

    public NumericWheelAdapter()
    {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    public NumericWheelAdapter(int minValue, int maxValue)
    {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format)
    {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getRowCount()
    {
        // Both bounds count: the default range 0..9 gives 10 rows.
        return maxValue - minValue + 1;
    }

    @Override
    public int getColumnCount()
    {
        // Width comes from the larger magnitude; for -5..12 that is 12, two digits, plus one for
        // the sign gives 3.
        int length = Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
        // one extra column for the minus sign
        return minValue < 0 ? length + 1 : length;
    }

    @Override
    public String getItem(int index)
    {
        // Indexes outside 0..rowCount-1 return null; with format "%02d", index 3 over 0..9 gives
        // "03".
        if (index >= 0 && index < getRowCount())
        {
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }
}
