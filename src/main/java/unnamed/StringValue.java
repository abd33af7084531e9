/*
 * Wraps a string option value; its conversion treats an empty string as absent.
 */
package unnamed;

public class StringValue extends ValueOption<String>
{
    public String value;
    
    public StringValue(final String value) {
        this.value = value;
    }
    
    public String getValue() {
        return this.value;
    }
    
    @Override
    public String convert(final String value) throws ConversionException {
        // An empty string converts to null, and any other string is returned unchanged.
        if (value.equals("")) {
            return null;
        }
        return value;
    }
    
    @Override
    public String toString() {
        // Example: the value "abc" prints as "(StringValue) 'abc'".
        return "(" + StringValue.class.getSimpleName() + ") '" + this.getValue() + "'";
    }
}
