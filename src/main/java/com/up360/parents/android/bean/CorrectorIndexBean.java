/*
 * Holds the data for one corrector index screen as plain public fields with matching getters and
 * setters, so a caller can read a field directly or through its accessor and get the same value.
 * It groups three lists (correctorUp360, correctorMine, studentTasks), one nested description
 * object, and a few counters and flags. No method computes anything. Each getter returns the
 * stored reference and each setter replaces it, so lists are shared rather than copied. A new
 * instance holds null lists and zero counts until they are set.
 */
package com.up360.parents.android.bean;

import java.util.List;

public class CorrectorIndexBean {
    /**
     * isVip is a String, not a boolean, so callers compare its text; it is null until set.
     */
    public String isVip;
    public String serviceCode;
    public List<CorrectorUp360Bean> correctorUp360;
    public List<CorrectorMineBean> correctorMine;
    // 看视频，讲解错题次数
    public int expLeftTimesExplain;
    // 免费的错题工具使用次数
    public int expLeftTimesWrongPackage;
    public CorrectorStrengthenBean correctorStrengthen;
    public String studentNoTaskDes;
    /**
     * Items reuse CorrectorWeeklyTaskBean.UserJobsBean, so a field added or renamed there also
     * changes the shape of each item here.
     */
    public List<CorrectorWeeklyTaskBean.UserJobsBean> studentTasks;

    public List<CorrectorMineBean> getCorrectorMine() {
        return correctorMine;
    }

    public CorrectorStrengthenBean getCorrectorStrengthen() {
        return correctorStrengthen;
    }

    public List<CorrectorUp360Bean> getCorrectorUp360() {
        return correctorUp360;
    }

    public int getExpLeftTimesExplain() {
        return expLeftTimesExplain;
    }

    public int getExpLeftTimesWrongPackage() {
        return expLeftTimesWrongPackage;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getStudentNoTaskDes() {
        return studentNoTaskDes;
    }

    public List<CorrectorWeeklyTaskBean.UserJobsBean> getStudentTasks() {
        return studentTasks;
    }

    public void setCorrectorMine(List<CorrectorMineBean> correctorMine) {
        this.correctorMine = correctorMine;
    }

    public void setCorrectorStrengthen(CorrectorStrengthenBean correctorStrengthen) {
        this.correctorStrengthen = correctorStrengthen;
    }

    public void setCorrectorUp360(List<CorrectorUp360Bean> correctorUp360) {
        this.correctorUp360 = correctorUp360;
    }

    public void setExpLeftTimesExplain(int expLeftTimesExplain) {
        this.expLeftTimesExplain = expLeftTimesExplain;
    }

    public void setExpLeftTimesWrongPackage(int expLeftTimesWrongPackage) {
        this.expLeftTimesWrongPackage = expLeftTimesWrongPackage;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setStudentNoTaskDes(String studentNoTaskDes) {
        this.studentNoTaskDes = studentNoTaskDes;
    }

    public void setStudentTasks(List<CorrectorWeeklyTaskBean.UserJobsBean> studentTasks) {
        this.studentTasks = studentTasks;
    }

    /**
     * One entry of correctorMine: a subject paired with an int count, which is 0 until set.
     */
    public static class CorrectorMineBean{
        public String subject;
        public int count;

        public int getCount() {
            return count;
        }

        public String getSubject() {
            return subject;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }

    /**
     * Wraps a single description string; correctorStrengthen is null on a new instance, so callers
     * check it before calling getStrengthenDes.
     */
    public static class CorrectorStrengthenBean{
        public String strengthenDes;

        public String getStrengthenDes() {
            return strengthenDes;
        }

        public void setStrengthenDes(String strengthenDes) {
            this.strengthenDes = strengthenDes;
        }
    }

    /**
     * One entry of correctorUp360, pairing a subject and its subtitle with an int book id and an
     * explanation flag.
     */
    public static class CorrectorUp360Bean{
        public int bookId;
        public String subject;
        public String subjectSubTitle;
        public int explainFlag;// 0未开启,2 已开启

        public int getBookId() {
            return bookId;
        }

        /**
         * Returns the raw int with no mapping or check, so the caller interprets 0 and 2 itself,
         * and any other stored number comes back unchanged.
         */
        public int getExplainFlag() {
            return explainFlag;
        }

        public String getSubject() {
            return subject;
        }

        public String getSubjectSubTitle() {
            return subjectSubTitle;
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }

        public void setExplainFlag(int explainFlag) {
            this.explainFlag = explainFlag;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setSubjectSubTitle(String subjectSubTitle) {
            this.subjectSubTitle = subjectSubTitle;
        }
    }


}
