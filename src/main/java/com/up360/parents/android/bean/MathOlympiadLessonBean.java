/*
 * Describes one lesson with names, grade and service strings, several String flags, counters and a
 * video list. Three convenience methods turn flag strings into booleans by comparing with "1"; the
 * other accessors store and return values unchanged. No serialVersionUID is declared, so the
 * serialization version Java derives shifts whenever fields are added, removed or retyped.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 奥数讲次信息
 */
public class MathOlympiadLessonBean implements Serializable {

    public long lessonId;
    public String lessonName;
    public String gradeStr;
    public String serviceCode;
    public String grade;
    /**
     * Shares its name with the isFinished() method, which Java allows; the field and the method
     * call stay distinct.
     */
    public String isFinished;
    /**
     * Separate from vipFlag. getIsVip() returns this raw string, while isVip() reads vipFlag, so
     * the two can disagree if they are set differently.
     */
    public String isVip;
    public String freeFlag;
    public String vipFlag;
    public int questionCnt;
    public int errorCnt;
    public int questionVideoCnt;
    public int contentVideoCnt;
    public int learnedPersonCnt;
    /**
     * allCnt and finishedCnt are stored independently; nothing here keeps finishedCnt at or below
     * allCnt or derives a progress figure from them.
     */
    public int allCnt;
    public int finishedCnt;
    public String unitName;
    public long unitId;
    /**
     * The getter returns this same list object, so changes made through it affect the bean; it
     * stays null until set.
     */
    public ArrayList<MathOlympiadVideoBean> videos;

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    /**
     * Returns true only when isFinished is exactly "1". Calling equals on the literal makes a null
     * field return false, and values such as "true" or " 1" also give false.
     */
    public boolean isFinished() {
        return "1".equals(isFinished);
    }

    public String getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(String isFinished) {
        this.isFinished = isFinished;
    }

    /**
     * Same rule applied to freeFlag: "1" gives true, and null or any other value gives false.
     */
    public boolean isFree() {
        return "1".equals(freeFlag);
    }

    public String getFreeFlag() {
        return freeFlag;
    }

    public void setFreeFlag(String freeFlag) {
        this.freeFlag = freeFlag;
    }

    /**
     * Reads vipFlag, not the isVip field; "1" gives true, and any other value, including null,
     * gives false.
     */
    public boolean isVip() {
        return "1".equals(vipFlag);
    }

    public String getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(String vipFlag) {
        this.vipFlag = vipFlag;
    }

    public int getQuestionCnt() {
        return questionCnt;
    }

    public void setQuestionCnt(int questionCnt) {
        this.questionCnt = questionCnt;
    }

    public int getQuestionVideoCnt() {
        return questionVideoCnt;
    }

    public void setQuestionVideoCnt(int questionVideoCnt) {
        this.questionVideoCnt = questionVideoCnt;
    }

    public int getContentVideoCnt() {
        return contentVideoCnt;
    }

    public void setContentVideoCnt(int contentVideoCnt) {
        this.contentVideoCnt = contentVideoCnt;
    }

    public int getLearnedPersonCnt() {
        return learnedPersonCnt;
    }

    public void setLearnedPersonCnt(int learnedPersonCnt) {
        this.learnedPersonCnt = learnedPersonCnt;
    }

    public int getAllCnt() {
        return allCnt;
    }

    public void setAllCnt(int allCnt) {
        this.allCnt = allCnt;
    }

    public int getFinishedCnt() {
        return finishedCnt;
    }

    public void setFinishedCnt(int finishedCnt) {
        this.finishedCnt = finishedCnt;
    }

    public int getErrorCnt() {
        return errorCnt;
    }

    public void setErrorCnt(int errorCnt) {
        this.errorCnt = errorCnt;
    }

    public ArrayList<MathOlympiadVideoBean> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<MathOlympiadVideoBean> videos) {
        this.videos = videos;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getGradeStr() {
        return gradeStr;
    }

    public void setGradeStr(String gradeStr) {
        this.gradeStr = gradeStr;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
}
