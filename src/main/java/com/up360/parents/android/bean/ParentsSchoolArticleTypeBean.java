/*
 * Pairs a long id with a name behind plain accessors. Nothing checks either value: typeId reads 0
 * and typeName null when they are never set.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A kind of family-education article: its id and name.
 */
public class ParentsSchoolArticleTypeBean implements Serializable {
    private long typeId;
    private String typeName;

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
