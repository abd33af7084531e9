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
    /** The points the child has, the points one coin costs, and the coins the child has. */
    private int point;
    private int pointForOneUcoin;
    private int ucoin;
    public int getPoint() {
        return point;
    }
    public void setPoint(int point) {
        this.point = point;
    }
    public int getPointForOneUcoin() {
        return pointForOneUcoin;
    }
    public void setPointForOneUcoin(int pointForOneUcoin) {
        this.pointForOneUcoin = pointForOneUcoin;
    }
    public int getUcoin() {
        return ucoin;
    }
    public void setUcoin(int ucoin) {
        this.ucoin = ucoin;
    }
}
