/*
 * Holds one subject entry of the term report index: a subject label, a report flag kept as text
 * and the term report id as a long.
 */
package com.up360.parents.android.bean;

public class SubjectsBean {

    /**
     * reportFlag : 1
     * reportIdTerm : 9
     * subject : 数学
     */

    public String reportFlag;
    /**
     * TermReportBean stores reportIdTerm as an int, so passing this long to its setter needs an
     * explicit narrowing cast.
     */
    public long reportIdTerm;
    public String subject;

    public String getReportFlag() {
        return reportFlag;
    }

    public void setReportFlag(String reportFlag) {
        this.reportFlag = reportFlag;
    }

    public long getReportIdTerm() {
        return reportIdTerm;
    }

    public void setReportIdTerm(long reportIdTerm) {
        this.reportIdTerm = reportIdTerm;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

}
