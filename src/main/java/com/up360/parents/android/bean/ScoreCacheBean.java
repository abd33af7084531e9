/*
 * Keeps one read-aloud page's scoring outcome in plain fields that are set and read through
 * getters and setters, with no logic of its own. Because it is Serializable, an instance can be
 * passed in a bundle or written out whole and read back with the same values.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A read-aloud page's score, kept until the homework is submitted.
 */
public class ScoreCacheBean implements Serializable {
    /**
     * Marks which split part of the page this entry belongs to; nothing here checks its range.
     */
    private int splitIndex;
    private String audioFile;
    private int audioLength;
    private int score;
    /**
     * Kept beside score so that the score shown and the score first given can travel together;
     * nothing here ties one to the other.
     */
    private int originalScore;
    private String errorStatus;
    private String errorCode;
    /**
     * The whole score list as one string, stored as given and never parsed here.
     */
    private String scoreList;

    public int getSplitIndex() {
        return splitIndex;
    }

    public void setSplitIndex(int splitIndex) {
        this.splitIndex = splitIndex;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getOriginalScore() {
        return originalScore;
    }

    public void setOriginalScore(int originalScore) {
        this.originalScore = originalScore;
    }

    public String getErrorStatus() {
        return errorStatus;
    }

    public void setErrorStatus(String errorStatus) {
        this.errorStatus = errorStatus;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getScoreList() {
        return scoreList;
    }

    public void setScoreList(String scoreList) {
        this.scoreList = scoreList;
    }
}
