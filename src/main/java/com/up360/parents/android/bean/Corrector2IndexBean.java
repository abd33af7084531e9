/*
 * Holds a service code, a task status, a VIP flag, description text, a delayCount string and a
 * list of per-subject entries. Each entry gives a subject id, a subject name and an errCount.
 * Fields are public, and the accessors only read or assign them.
 */
package com.up360.parents.android.bean;

import java.util.List;

public class Corrector2IndexBean {

    public String serviceCode;
    public String taskStatus;

    public String isVip;
    /**
     * The list is stored and returned by reference and is null until set.
     */
    public List<CorrectorMineBean> correctorMine;
    /**
     * delayCount is a string, not an int, so using it as a number needs parsing that allows for
     * null or non-numeric text.
     */
    public String delayCount;//待提交精批作业数量
    public String correctorUp360Des;

    public List<CorrectorMineBean> getCorrectorMine() {
        return correctorMine;
    }

    public String getCorrectorUp360Des() {
        return correctorUp360Des;
    }

    public String getDelayCount() {
        return delayCount;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setCorrectorMine(List<CorrectorMineBean> correctorMine) {
        this.correctorMine = correctorMine;
    }

    public void setCorrectorUp360Des(String correctorUp360Des) {
        this.correctorUp360Des = correctorUp360Des;
    }

    public void setDelayCount(String delayCount) {
        this.delayCount = delayCount;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    /**
     * Subject ids are strings here. errCount is a plain int that defaults to 0, so a missing count
     * cannot be told apart from zero.
     */
    public static class CorrectorMineBean {
        public String subjectId;
        public String subjectName;
        public int errCount;//错题量

        public int getErrCount() {
            return errCount;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setErrCount(int errCount) {
            this.errCount = errCount;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }
    }
}
