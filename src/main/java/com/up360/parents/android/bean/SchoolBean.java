/*
 * Pairs a school code with a name, both Strings behind accessors. Nothing checks them, so either
 * may be null. equals is not overridden, so two beans with the same code are still different
 * objects.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A school: its code and name.
 */
public class SchoolBean implements Serializable {
    private String schoolCode;
    private String schoolName;

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
