/*
 * Holds one type name for a list entry. The field is public, so it can be set directly as well as
 * through the setter.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A classify entry of a popup list: its name.
 */
public class ClassifyBean implements Serializable {
    public String typeName;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
