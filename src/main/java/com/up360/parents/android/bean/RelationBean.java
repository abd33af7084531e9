/*
 * Holds a relation's code and name, both Strings, behind plain accessors. toString returns only
 * the name, so anything that renders this object through toString shows that name and never the
 * code.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A relation to a child: its code and its name (mother, father ...).
 */
public class RelationBean implements Serializable {
    private String id;
    private String relation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    /** The text a picker shows for it. */
    @Override
    public String toString() {
        // Returns null when relation is unset, and string concatenation then turns it into the
        // text "null".
        return relation;
    }
}
