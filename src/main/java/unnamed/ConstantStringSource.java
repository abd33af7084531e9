/*
 * Supplies one fixed string, ignoring the index and time arguments, and reports itself as not
 * transient.
 */
package unnamed;

public class ConstantStringSource implements StringSource
{
    public final String value;

    public ConstantStringSource(final String value) {
        this.value = value;
    }

    @Override
    public boolean isTransient() {
        return false;
    }

    @Override
    public String getValue(final int i, final long time) {
        return this.value;
    }
}
