package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A child's study report on the home page.
 */
public class StudyReportBean implements Serializable {
    private long studentUserId;

    public long getStudentUserId() {
        return studentUserId;
    }

    public void setStudentUserId(long studentUserId) {
        this.studentUserId = studentUserId;
    }
}
