package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * One entry of a filter column list, shown by its type name.
 */
public class ColumnBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String typeName;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
