/*
 * Holds one homework entry as shown to a parent: identifiers, names, type and flag strings,
 * several time strings, links, counters for a test plan, a score with a list of score ranks, and
 * status codes. It only stores and returns values. Times are kept as raw Strings, and no method
 * here parses or compares them. Flags and statuses are Strings or ints whose meaning is set
 * outside this class, and the list getter returns the same list object the bean holds.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes it, and earlier serialized instances then fail to deserialize.
 */
public class HomeworksBean implements Serializable {
    public long homeworkId;
    public String homeworkName;
    public String homeworkType;
    public String explainFlag;
    public String offHomeworkFlag;
    /**
     * endTime, startTime, sysTime, releaseTime and completeTime are plain Strings with no format
     * enforced here. Comparing them needs parsing first, since string order matches time order
     * only if every value shares one fixed-width format.
     */
    public String endTime;
    public String startTime;
    public String sysTime;
    /**
     * url and h5Url are separate String fields; which one is opened is decided by callers, not
     * here.
     */
    public String url;
    public String image;
    public String subject;
    public String releaseTime;
    /**
     * A String rather than a number, so arithmetic on progress needs parsing first.
     */
    public String progress;
    public long userId;
    public String realName;
    public String completeTime;
    public String homeworkContent;
    public String h5Url;
    /**
     * This count and questionSubCount are stored independently; nothing here ensures
     * questionSubCount does not exceed publishCount.
     */
    public int publishCount;//兴趣测试计划做的人数
    public int questionSubCount;//兴趣测试计划做题成功的人数
    public String commentFlag;
    public String studentStatus;// 是否是vip 已完成，已重做  vip 和 free 之间的区别

    /**
     * A primitive int, so an entry without a score reads 0. The scoreRanks list below is declared
     * as the List interface, and Java serialization also needs the concrete list object assigned
     * to it to be serializable.
     */
    public int score;
    /**
     * ScoreRanksBean is Serializable, so this bean can be written with a non-empty scoreRanks list.
     */
    public List<ScoreRanksBean> scoreRanks;
    public int clockStatus;//打卡状态 0,1,2
    public int toReviseQuestionCount;//兴趣测试未完成的订正题目数量
    /**
     * Kept apart from toReviseQuestionCount; each is set on its own and neither is derived from
     * the other here.
     */
    public int toCorrectQCount;//兴趣测试分数为0的题目数量，作为判断是否弹出doyouknow

    public String getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(String commentFlag) {
        this.commentFlag = commentFlag;
    }

    public int getQuestionSubCount() {
        return questionSubCount;
    }

    public void setQuestionSubCount(int questionSubCount) {
        this.questionSubCount = questionSubCount;
    }

    public String getHomeworkContent() {
        return homeworkContent;
    }

    public void setHomeworkContent(String homeworkContent) {
        this.homeworkContent = homeworkContent;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public long getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(long homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public String getHomeworkType() {
        return homeworkType;
    }

    public void setHomeworkType(String homeworkType) {
        this.homeworkType = homeworkType;
    }

    public String getExplainFlag() {
        return explainFlag;
    }

    public void setExplainFlag(String explainFlag) {
        this.explainFlag = explainFlag;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getOffHomeworkFlag() {
        return offHomeworkFlag;
    }

    public void setOffHomeworkFlag(String offHomeworkFlag) {
        this.offHomeworkFlag = offHomeworkFlag;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public int getPublishCount() {
        return publishCount;
    }

    public void setPublishCount(int publishCount) {
        this.publishCount = publishCount;
    }

    public String getStudentStatus() {
        return studentStatus;
    }

    public void setStudentStatus(String studentStatus) {
        this.studentStatus = studentStatus;
    }

    public int getClockStatus() {
        return clockStatus;
    }

    public void setClockStatus(int clockStatus) {
        this.clockStatus = clockStatus;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<ScoreRanksBean> getScoreRanks() {
        return scoreRanks;
    }

    public void setScoreRanks(List<ScoreRanksBean> scoreRanks) {
        this.scoreRanks = scoreRanks;
    }

    public int getToReviseQuestionCount() {
        return toReviseQuestionCount;
    }

    public void setToReviseQuestionCount(int toReviseQuestionCount) {
        this.toReviseQuestionCount = toReviseQuestionCount;
    }

    public int getToCorrectQCount() {
        return toCorrectQCount;
    }

    public void setToCorrectQCount(int toCorrectQCount) {
        this.toCorrectQCount = toCorrectQCount;
    }

    /**
     * Holds one score for the scoreRanks list. It declares no serialVersionUID, so Java derives
     * one and any field change alters it.
     */
    public static class ScoreRanksBean implements Serializable {

        public int score;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

    }
}
