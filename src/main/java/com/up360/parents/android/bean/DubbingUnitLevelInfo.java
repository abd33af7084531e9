/*
 * Holds one video's word and sentence progress as eight text fields: counts, finished counts,
 * scores, an award score and the video id. Nothing is parsed or checked, and every field stays
 * null until set.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * No toString is declared, so printing an instance shows only Object's class-name-and-hash form,
 * unlike the other beans here.
 */
public class DubbingUnitLevelInfo implements Serializable {

    public String awardScore;
    /**
     * Counts are text, so comparing sentenceFinish with sentenceCount needs integer parsing first.
     * Comparing the strings directly puts "10" before "9".
     */
    public String sentenceCount;
    public String sentenceFinish;
    public String sentenceScore;
    public String videoId;
    public String wordCount;
    public String wordFinish;
    public String wordScore;

    public String getAwardScore() {
        return awardScore;
    }

    public void setAwardScore(String awardScore) {
        this.awardScore = awardScore;
    }

    public String getSentenceCount() {
        return sentenceCount;
    }

    public void setSentenceCount(String sentenceCount) {
        this.sentenceCount = sentenceCount;
    }

    public String getSentenceFinish() {
        return sentenceFinish;
    }

    public void setSentenceFinish(String sentenceFinish) {
        this.sentenceFinish = sentenceFinish;
    }

    public String getSentenceScore() {
        return sentenceScore;
    }

    public void setSentenceScore(String sentenceScore) {
        this.sentenceScore = sentenceScore;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getWordCount() {
        return wordCount;
    }

    public void setWordCount(String wordCount) {
        this.wordCount = wordCount;
    }

    public String getWordFinish() {
        return wordFinish;
    }

    public void setWordFinish(String wordFinish) {
        this.wordFinish = wordFinish;
    }

    public String getWordScore() {
        return wordScore;
    }

    public void setWordScore(String wordScore) {
        this.wordScore = wordScore;
    }
}
