/*
 * Carries the score page of one reading homework: title, completion time, score, level, tips, read
 * type, a system audio reference with its length, a ScoreRuleBean and a list of per-user ScoreBean
 * entries. Fields are public, so the accessors and direct field access read the same state. With
 * Serializable and no declared serialVersionUID, the runtime computes one from the class members,
 * so adding or renaming any of them stops older streams from reading back.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReadHomeworkScorePageBean implements Serializable{
    public String completeTime;
    public long homeworkId;
    public String pageScoreLevel;
    public String readType;
    /**
     * score and pageScoreLevel are Strings: numeric comparison needs parsing first, and an unset
     * value is null rather than zero.
     */
    public String score;
    public ScoreRuleBean scoreRule;
    public String scoreTips;
    public String sysAudio;
    public int sysAudioLength;
    public String title;

    public ArrayList<ScoreBean> getUserScoreList() {
        return userScoreList;
    }

    public void setUserScoreList(ArrayList<ScoreBean> userScoreList) {
        this.userScoreList = userScoreList;
    }

    /**
     * The list field is declared after its accessors, which changes no behaviour; getUserScoreList
     * returns null until a list is set.
     */
    public ArrayList<ScoreBean> userScoreList;

    public String getCompleteTime() {
        return completeTime;
    }

    public long getHomeworkId() {
        return homeworkId;
    }

    public String getPageScoreLevel() {
        return pageScoreLevel;
    }

    public String getReadType() {
        return readType;
    }

    public String getScore() {
        return score;
    }

    public ScoreRuleBean getScoreRule() {
        return scoreRule;
    }

    public String getScoreTips() {
        return scoreTips;
    }

    public String getSysAudio() {
        return sysAudio;
    }

    public int getSysAudioLength() {
        return sysAudioLength;
    }

    public String getTitle() {
        return title;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public void setHomeworkId(long homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setPageScoreLevel(String pageScoreLevel) {
        this.pageScoreLevel = pageScoreLevel;
    }

    public void setReadType(String readType) {
        this.readType = readType;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setScoreRule(ScoreRuleBean scoreRule) {
        this.scoreRule = scoreRule;
    }

    public void setScoreTips(String scoreTips) {
        this.scoreTips = scoreTips;
    }

    public void setSysAudio(String sysAudio) {
        this.sysAudio = sysAudio;
    }

    public void setSysAudioLength(int sysAudioLength) {
        this.sysAudioLength = sysAudioLength;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
