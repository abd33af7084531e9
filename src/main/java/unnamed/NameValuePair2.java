/*
 * Holds one name and one string value. The constructor sets both through the setters, and either
 * may later be changed or set to null.
 */
package unnamed;

public class NameValuePair2 extends ModelElement
{
    public String name;
    public String value;
    
    public NameValuePair2(final String name, final String value) {
        this.setName(name);
        this.setValue(value);
    }
    
    public String getName() {
        return this.name;
    }
    
    public String getValue() {
        return this.value;
    }
    
    public void setName(final String name) {
        this.name = name;
    }
    
    public void setValue(final String value) {
        this.value = value;
    }
}
