/*
 * Holds five int values: a flag and a count for corrector red dots, a flag and a count for report
 * red dots, and a report open flag.
 */
package com.up360.parents.android.bean;

public class CorrectorEntranceBean {

    /**
     * Each flag and count is independent, and nothing forces a count to zero when its flag is off.
     * All five read 0 until set, so an unset bean looks like every flag is off with no counts.
     */
    public int correctorRedDotFlag;
    public int correctorRedDotCount;
    public int reportRedDotFlag;
    public int reportRedDotCount;
    public int reportOpenFlag;

    public int getCorrectorRedDotCount() {
        return correctorRedDotCount;
    }

    public int getCorrectorRedDotFlag() {
        return correctorRedDotFlag;
    }

    public int getReportOpenFlag() {
        return reportOpenFlag;
    }

    public int getReportRedDotCount() {
        return reportRedDotCount;
    }

    public int getReportRedDotFlag() {
        return reportRedDotFlag;
    }

    public void setCorrectorRedDotCount(int correctorRedDotCount) {
        this.correctorRedDotCount = correctorRedDotCount;
    }

    public void setCorrectorRedDotFlag(int correctorRedDotFlag) {
        this.correctorRedDotFlag = correctorRedDotFlag;
    }

    public void setReportOpenFlag(int reportOpenFlag) {
        this.reportOpenFlag = reportOpenFlag;
    }

    public void setReportRedDotCount(int reportRedDotCount) {
        this.reportRedDotCount = reportRedDotCount;
    }

    public void setReportRedDotFlag(int reportRedDotFlag) {
        this.reportRedDotFlag = reportRedDotFlag;
    }
}
