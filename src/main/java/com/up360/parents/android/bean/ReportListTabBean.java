/*
 * Wraps one list of SubjectsBean behind a getter and setter. It stays null until set, and
 * setSubjects keeps the given list reference rather than a copy.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The subject tabs of a weekly report list, each with whether the subject has a report.
 */
public class ReportListTabBean implements Serializable {
    private ArrayList<SubjectsBean> subjects;

    public ArrayList<SubjectsBean> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<SubjectsBean> subjects) {
        this.subjects = subjects;
    }
}
