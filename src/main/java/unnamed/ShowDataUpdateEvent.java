/*
 * Serializable event carrying a single string flag, set in the constructor and replaceable through
 * the setter.
 */
package unnamed;

import java.io.Serializable;

/**
 * Serializable holder of a type flag.
 */
public class ShowDataUpdateEvent implements Serializable {
    public String typeFlag;

    public ShowDataUpdateEvent(String typeFlag) {
        this.typeFlag = typeFlag;
    }

    public String getTypeFlag() {
        return typeFlag;
    }

    public void setTypeFlag(String typeFlag) {
        this.typeFlag = typeFlag;
    }
}
