/*
 * Collects one report as separate sections: AvgScoreBean, ReadScoreChBean, OracyScoreEnBean,
 * HomeworkAvgWrongBean and HomeworkFinishBean values, a list of AdvertiseBean ads and a list of
 * SelfLearnBean entries. The six section types declared inside are static nested classes, so each
 * can be built without a ReportDetailBean instance. Most sections share a goodFlag and remark
 * pair, but the score fields differ in type: AvgScoreBean and OracyScoreEnBean use int, while
 * ReadScoreChBean uses String. None of these classes is Serializable.
 */
package com.up360.parents.android.bean;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailBean {
    public AvgScoreBean avgScore;
    public ReadScoreChBean readScoreCh;
    public OracyScoreEnBean oracyScoreEn;
    public HomeworkAvgWrongBean homeworkAvgWrong;
    public HomeworkFinishBean homeworkFinish;
    /**
     * ads is declared as an ArrayList while selfLearn is declared as a List, so only setSelfLearn
     * accepts any List implementation.
     */
    public ArrayList<AdvertiseBean> ads;
    public List<SelfLearnBean> selfLearn;

    public ArrayList<AdvertiseBean> getAds() {
        return ads;
    }

    public AvgScoreBean getAvgScore() {
        return avgScore;
    }

    public HomeworkAvgWrongBean getHomeworkAvgWrong() {
        return homeworkAvgWrong;
    }

    public HomeworkFinishBean getHomeworkFinish() {
        return homeworkFinish;
    }

    public OracyScoreEnBean getOracyScoreEn() {
        return oracyScoreEn;
    }

    public ReadScoreChBean getReadScoreCh() {
        return readScoreCh;
    }

    public List<SelfLearnBean> getSelfLearn() {
        return selfLearn;
    }

    /**
     * The setter for ads is named setAdvertises rather than setAds, so JavaBeans introspection
     * reports ads as read-only plus a separate write-only advertises property, and anything that
     * pairs accessors by name will not set ads through it.
     */
    public void setAdvertises(ArrayList<AdvertiseBean> ads) {
        this.ads = ads;
    }

    public void setAvgScore(AvgScoreBean avgScore) {
        this.avgScore = avgScore;
    }

    public void setHomeworkAvgWrong(HomeworkAvgWrongBean homeworkAvgWrong) {
        this.homeworkAvgWrong = homeworkAvgWrong;
    }

    public void setHomeworkFinish(HomeworkFinishBean homeworkFinish) {
        this.homeworkFinish = homeworkFinish;
    }

    public void setOracyScoreEn(OracyScoreEnBean oracyScoreEn) {
        this.oracyScoreEn = oracyScoreEn;
    }

    public void setReadScoreCh(ReadScoreChBean readScoreCh) {
        this.readScoreCh = readScoreCh;
    }

    public void setSelfLearn(List<SelfLearnBean> selfLearn) {
        this.selfLearn = selfLearn;
    }

    /**
     * Score section with ints for the user's score, the class score and the class maximum, plus a
     * goodFlag string and a remark. It matches OracyScoreEnBean field for field, but the two are
     * distinct types and cannot be assigned to each other.
     */
    public static class AvgScoreBean {
        public String goodFlag;
        /**
         * maxScoreClass, scoreClass and scoreMine default to 0, so a score that was never set
         * reads the same as a real zero.
         */
        public int maxScoreClass;
        public String remark;
        public int scoreClass;
        public int scoreMine;

        public String getGoodFlag() {
            return goodFlag;
        }

        public int getMaxScoreClass() {
            return maxScoreClass;
        }

        public String getRemark() {
            return remark;
        }

        public int getScoreClass() {
            return scoreClass;
        }

        public int getScoreMine() {
            return scoreMine;
        }

        public void setGoodFlag(String goodFlag) {
            this.goodFlag = goodFlag;
        }

        public void setMaxScoreClass(int maxScoreClass) {
            this.maxScoreClass = maxScoreClass;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setScoreClass(int scoreClass) {
            this.scoreClass = scoreClass;
        }

        public void setScoreMine(int scoreMine) {
            this.scoreMine = scoreMine;
        }
    }

    /**
     * Compares wrong counts, with wrongCountMine set against wrongCountClass, each an int
     * defaulting to 0, alongside the same goodFlag and remark pair as the other sections; nothing
     * here derives goodFlag from the counts.
     */
    public static class HomeworkAvgWrongBean {
        public String goodFlag;
        public String remark;
        public int wrongCountClass;
        public int wrongCountMine;

        public String getGoodFlag() {
            return goodFlag;
        }

        public String getRemark() {
            return remark;
        }

        public int getWrongCountClass() {
            return wrongCountClass;
        }

        public int getWrongCountMine() {
            return wrongCountMine;
        }

        public void setGoodFlag(String goodFlag) {
            this.goodFlag = goodFlag;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setWrongCountClass(int wrongCountClass) {
            this.wrongCountClass = wrongCountClass;
        }

        public void setWrongCountMine(int wrongCountMine) {
            this.wrongCountMine = wrongCountMine;
        }
    }

    /**
     * Holds completion tallies: homeworkNum, finishOntimeNum and finishExpiredNum are stored
     * independently, so nothing checks that the two finish counts add up to no more than
     * homeworkNum.
     */
    public static class HomeworkFinishBean {
        public int finishExpiredNum;
        public int finishOntimeNum;
        /**
         * goodFlag is text set from outside; this class never derives it.
         */
        public String goodFlag;
        public int homeworkNum;
        public String remark;

        public int getFinishExpiredNum() {
            return finishExpiredNum;
        }

        public int getFinishOntimeNum() {
            return finishOntimeNum;
        }

        public String getGoodFlag() {
            return goodFlag;
        }

        public int getHomeworkNum() {
            return homeworkNum;
        }

        public String getRemark() {
            return remark;
        }

        public void setFinishExpiredNum(int finishExpiredNum) {
            this.finishExpiredNum = finishExpiredNum;
        }

        public void setFinishOntimeNum(int finishOntimeNum) {
            this.finishOntimeNum = finishOntimeNum;
        }

        public void setGoodFlag(String goodFlag) {
            this.goodFlag = goodFlag;
        }

        public void setHomeworkNum(int homeworkNum) {
            this.homeworkNum = homeworkNum;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    /**
     * Has the same five fields with the same types as AvgScoreBean, yet it is a separate class
     * with no shared supertype beyond Object, so code that formats both must handle each type on
     * its own.
     */
    public static class OracyScoreEnBean {
        public String goodFlag;
        public int maxScoreClass;
        public String remark;
        public int scoreClass;
        public int scoreMine;

        public String getGoodFlag() {
            return goodFlag;
        }

        public int getMaxScoreClass() {
            return maxScoreClass;
        }

        public String getRemark() {
            return remark;
        }

        public int getScoreClass() {
            return scoreClass;
        }

        public int getScoreMine() {
            return scoreMine;
        }

        public void setGoodFlag(String goodFlag) {
            this.goodFlag = goodFlag;
        }

        public void setMaxScoreClass(int maxScoreClass) {
            this.maxScoreClass = maxScoreClass;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setScoreClass(int scoreClass) {
            this.scoreClass = scoreClass;
        }

        public void setScoreMine(int scoreMine) {
            this.scoreMine = scoreMine;
        }
    }

    /**
     * Unlike AvgScoreBean and OracyScoreEnBean, this section keeps all three scores as Strings, so
     * comparing them as text orders them wrongly: "90".compareTo("100") is positive because '9'
     * sorts after '1'. Parse them before comparing.
     */
    public static class ReadScoreChBean {
        public String goodFlag;
        /**
         * An unset score here is null rather than 0, so callers need a null check before parsing.
         */
        public String maxScoreClass;
        public String remark;
        public String scoreClass;
        public String scoreMine;

        public String getGoodFlag() {
            return goodFlag;
        }

        public String getMaxScoreClass() {
            return maxScoreClass;
        }

        public String getRemark() {
            return remark;
        }

        public String getScoreClass() {
            return scoreClass;
        }

        public String getScoreMine() {
            return scoreMine;
        }

        public void setGoodFlag(String goodFlag) {
            this.goodFlag = goodFlag;
        }

        public void setMaxScoreClass(String maxScoreClass) {
            this.maxScoreClass = maxScoreClass;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setScoreClass(String scoreClass) {
            this.scoreClass = scoreClass;
        }

        public void setScoreMine(String scoreMine) {
            this.scoreMine = scoreMine;
        }
    }

    /**
     * One self-learning entry holding a module code, a module name and a remark, all Strings;
     * selfLearn holds any number of them, and it stays null until setSelfLearn is called.
     */
    public static class SelfLearnBean {
        public String moduleCode;
        public String moduleName;
        public String remark;

        public String getModuleCode() {
            return moduleCode;
        }

        public String getModuleName() {
            return moduleName;
        }

        public String getRemark() {
            return remark;
        }

        public void setModuleCode(String moduleCode) {
            this.moduleCode = moduleCode;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
