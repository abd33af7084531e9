/*
 * Plain data holder for one action argument: its name, data type, the name of a state variable and
 * a default value. Each field is read and written through a matching getter and setter, with no
 * checks, so any of them may be null.
 */
package unnamed;

public class ActionArgument extends ModelElement
{
    public DataType dataType;
    public String name;
    public String stateVariable;
    public String defaultValue;
    
    public String getName() {
        return this.name;
    }
    
    public DataType getDataType() {
        return this.dataType;
    }
    
    public String getStateVariable() {
        return this.stateVariable;
    }
    
    public String getDefaultValue() {
        return this.defaultValue;
    }
    
    public void setName(final String name) {
        this.name = name;
    }
    
    public void setDataType(final DataType dataType) {
        this.dataType = dataType;
    }
    
    public void setStateVariable(final String stateVariable) {
        this.stateVariable = stateVariable;
    }
    
    public void setDefaultValue(final String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
