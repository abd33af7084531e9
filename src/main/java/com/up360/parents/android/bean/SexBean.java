/*
 * Pairs a sex id with its label. toString returns only the label, so an adapter that shows items
 * through toString prints the label.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A sex to choose from: its id ("1" male, "2" female) and its label.
 */
public class SexBean implements Serializable {
    public String sexId;
    public String sex;

    public String getSexId() {
        return sexId;
    }

    public void setSexId(String sexId) {
        this.sexId = sexId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /** The text a picker shows for it. */
    @Override
    public String toString() {
        // Returns null when no label has been set.
        return sex;
    }
}
