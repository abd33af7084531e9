/*
 * Holds a term-level report index for one student: term and year numbers, grade, membership and
 * flag strings, and two nested lists, one of weekly report entries and one of per-subject scores.
 * Every field is public and also has a plain getter and setter, so both routes read and write the
 * same storage. Nothing in the class or its nested classes checks, copies or computes a value.
 * Unset ints read 0, and unset strings and lists read null, so callers must null-check reportWeeks
 * and subjectsScore before iterating.
 */
package com.up360.parents.android.bean;

import java.util.List;

public class ReportIndexBean {

    /**
     * reportFlag, isVip and isMemberShip are Strings, not booleans, so any test on them is a
     * string comparison. Which values count is decided by whatever code fills or reads them.
     */
    public String reportFlag;
    public int grade;
    public String isVip;
    public String isMemberShip;
    public String remark;
    public String serviceCode;
    public int studentUserId;
    public int yearNo;
    public int term;
    /**
     * reportIdTerm identifies the term-level report, while each ReportWeeksBean carries its own
     * reportIdWeek.
     */
    public int reportIdTerm;
    /**
     * The setters store the caller's list reference directly, so later edits to that list show
     * through the getter.
     */
    public List<ReportWeeksBean> reportWeeks;
    public List<SubjectsScoreBean> subjectsScore;

    /**
     * A static nested class, so an instance needs no enclosing ReportIndexBean. readFlag is a bare
     * int whose meaning is left to the code that reads it.
     */
    public static class ReportWeeksBean {
        public String title;
        public int readFlag;
        public int reportIdWeek;

        public int getReadFlag() {
            return readFlag;
        }

        public int getReportIdWeek() {
            return reportIdWeek;
        }

        public String getTitle() {
            return title;
        }

        public void setReadFlag(int readFlag) {
            this.readFlag = readFlag;
        }

        public void setReportIdWeek(int reportIdWeek) {
            this.reportIdWeek = reportIdWeek;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class SubjectsScoreBean {
        public String subject;
        public int score;

        public int getScore() {
            return score;
        }

        public String getSubject() {
            return subject;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }

    public int getGrade() {
        return grade;
    }

    public String getIsMemberShip() {
        return isMemberShip;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getRemark() {
        return remark;
    }

    public String getReportFlag() {
        return reportFlag;
    }

    public int getReportIdTerm() {
        return reportIdTerm;
    }

    public List<ReportWeeksBean> getReportWeeks() {
        return reportWeeks;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public int getStudentUserId() {
        return studentUserId;
    }

    public List<SubjectsScoreBean> getSubjectsScore() {
        return subjectsScore;
    }

    public int getTerm() {
        return term;
    }

    public int getYearNo() {
        return yearNo;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setIsMemberShip(String isMemberShip) {
        this.isMemberShip = isMemberShip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReportFlag(String reportFlag) {
        this.reportFlag = reportFlag;
    }

    public void setReportIdTerm(int reportIdTerm) {
        this.reportIdTerm = reportIdTerm;
    }

    public void setReportWeeks(List<ReportWeeksBean> reportWeeks) {
        this.reportWeeks = reportWeeks;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setStudentUserId(int studentUserId) {
        this.studentUserId = studentUserId;
    }

    public void setSubjectsScore(List<SubjectsScoreBean> subjectsScore) {
        this.subjectsScore = subjectsScore;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public void setYearNo(int yearNo) {
        this.yearNo = yearNo;
    }
}
