/*
 * Carries a column's display name, its int type id and a long article id. The fixed
 * serialVersionUID keeps stored or sent forms readable as long as the fields stay the same.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * One entry of a filter column list, shown by its type name: a parents' school column (typeId)
 * and its newest article (contentId).
 */
public class ColumnBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String typeName;
    /**
     * typeId is an int and contentId a long. Both read 0 when unset, which is indistinguishable
     * from a real id of 0.
     */
    private int typeId;
    private long contentId;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
