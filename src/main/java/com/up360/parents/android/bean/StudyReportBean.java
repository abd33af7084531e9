/*
 * Holds the home page report in two layers. At the top are one child's id, points and coins; below
 * is reports, a list of per-user entries, each holding typed counts. Each ReportsBean carries its
 * own userId, so the list may hold entries for several users, and a caller picks one by comparing
 * ids.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A child's study report on the home page.
 */
public class StudyReportBean implements Serializable {
    /**
     * Stays 0 until set.
     */
    private long studentUserId;

    public long getStudentUserId() {
        return studentUserId;
    }

    public void setStudentUserId(long studentUserId) {
        this.studentUserId = studentUserId;
    }
    /** The points the child has, the points one coin costs, and the coins the child has. */
    private int point;
    /**
     * Stored with no conversion here. If a caller divides point by this, for example 250 / 100,
     * integer division gives 2, and a 0 here must be handled first.
     */
    private int pointForOneUcoin;
    /**
     * The coin count as set, never derived here from point.
     */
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

    /** Per child: what the child did, one count a type (type 1 and 2 top the page, 3 on the subjects). */
    private java.util.ArrayList<ReportsBean> reports;

    public java.util.ArrayList<ReportsBean> getReports() {
        return reports;
    }

    public void setReports(java.util.ArrayList<ReportsBean> reports) {
        this.reports = reports;
    }

    /**
     * One user's entry: the user id and that user's list of typed counts.
     */
    public static class ReportsBean implements Serializable {
        private long userId;
        private java.util.ArrayList<ReportBean> report;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public java.util.ArrayList<ReportBean> getReport() {
            return report;
        }

        public void setReport(java.util.ArrayList<ReportBean> report) {
            this.report = report;
        }

        public static class ReportBean implements Serializable {
            /**
             * An int type, while webFlag is a string, so compare webFlag with equals and not with
             * ==.
             */
            private int type;
            private String typeName;
            /**
             * The count for this type, 0 when never set.
             */
            private int quantity;
            /** "0" when the study can't be done on a computer as well. */
            private String webFlag;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public String getWebFlag() {
                return webFlag;
            }

            public void setWebFlag(String webFlag) {
                this.webFlag = webFlag;
            }
        }
    }
}
