/*
 * Holds one scored item behind private accessors: its id, module and type, the recorded audio's
 * file and length, score and originalScore, an error code and status, a scoreList string and the
 * time used. No method derives or checks anything. score and originalScore are stored apart, so
 * changing one leaves the other as it was.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class ScoreArrBean implements Serializable {

    private long id;
    private String module;
    private String type;
    /**
     * ints that read 0 when unset. No unit is fixed by this class.
     */
    private int audioLength;
    private String audioFile;
    private int score;
    /**
     * Kept next to score and never updated by setScore, so the two can differ.
     */
    private int originalScore;
    /**
     * Both Strings, so they are compared as text, and they are null when absent.
     */
    private String errorCode;
    private String errorStatus;
    /**
     * A single String rather than a list, so any per-part scores it carries are text that the
     * reader has to parse.
     */
    private String scoreList;
    /**
     * An int that reads 0 when unset, which cannot be told apart from a real 0.
     */
    private int usedTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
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

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorStatus() {
        return errorStatus;
    }

    public void setErrorStatus(String errorStatus) {
        this.errorStatus = errorStatus;
    }

    public String getScoreList() {
        return scoreList;
    }

    public void setScoreList(String scoreList) {
        this.scoreList = scoreList;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }
}
