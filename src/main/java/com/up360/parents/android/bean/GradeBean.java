/*
 * Holds a grade's id and name, both Strings, plus a checked flag for a chooser.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A school grade: its id and its name.
 */
public class GradeBean implements Serializable {
    private String gradeId;
    private String gradeName;

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
    /**
     * Defaults to false. Nothing here clears other grades' flags when one is checked, so keeping a
     * single choice is up to the caller.
     */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
