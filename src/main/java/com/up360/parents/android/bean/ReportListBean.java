/*
 * Holds a list-style report for one subject over a date range. It keeps the range as startDate and
 * endDate strings, a show_order_flag int, and a list of StudentsBean rows with each student's
 * homework counts, rank and average score. All state lives in public fields with matching getters
 * and setters, and nothing is computed, parsed or checked here.
 */
package com.up360.parents.android.bean;

import java.util.List;

public class ReportListBean {

    /**
     * Both dates are kept as raw strings and no format is enforced, so any parsing or ordering
     * happens in the code that reads them.
     */
    public String startDate;
    public String endDate;
    public String subject;
    public int show_order_flag;
    public List<StudentsBean> students;

    public String getEndDate() {
        return endDate;
    }

    public int getShow_order_flag() {
        return show_order_flag;
    }

    public String getStartDate() {
        return startDate;
    }

    public List<StudentsBean> getStudents() {
        return students;
    }

    public String getSubject() {
        return subject;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setShow_order_flag(int show_order_flag) {
        this.show_order_flag = show_order_flag;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStudents(List<StudentsBean> students) {
        this.students = students;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * A static nested row type kept in students; it holds no reference to the outer bean.
     */
    public static class StudentsBean {

        /**
         * userId is a long primitive, so an absent value reads 0 rather than null.
         */
        public long userId;
        /**
         * homeworkPercent is a String, while homeworkNum and homeworkComplete are ints. The
         * percentage is stored as given and is not derived from the two counts, and nothing in
         * this class keeps the three consistent.
         */
        public String homeworkPercent;
        public int homeworkNum;
        public int homeworkComplete;
        public int rank;
        public String reportFlag;
        public String realName;
        public String showName;
        public int avgScore;

        public int getAvgScore() {
            return avgScore;
        }

        public int getHomeworkComplete() {
            return homeworkComplete;
        }

        public int getHomeworkNum() {
            return homeworkNum;
        }

        public String getHomeworkPercent() {
            return homeworkPercent;
        }

        public int getRank() {
            return rank;
        }

        public String getRealName() {
            return realName;
        }

        public String getReportFlag() {
            return reportFlag;
        }

        public String getShowName() {
            return showName;
        }

        public long getUserId() {
            return userId;
        }

        public void setAvgScore(int avgScore) {
            this.avgScore = avgScore;
        }

        public void setHomeworkComplete(int homeworkComplete) {
            this.homeworkComplete = homeworkComplete;
        }

        public void setHomeworkNum(int homeworkNum) {
            this.homeworkNum = homeworkNum;
        }

        public void setHomeworkPercent(String homeworkPercent) {
            this.homeworkPercent = homeworkPercent;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setReportFlag(String reportFlag) {
            this.reportFlag = reportFlag;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
