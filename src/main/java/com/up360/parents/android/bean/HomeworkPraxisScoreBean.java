/*
 * Carries one speech-scoring result: an overall score, three sub-scores, identifiers and a
 * per-word list. It only stores and returns values, with no checking of ranges or of how the
 * sub-scores relate to the total.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 语音得分
 */

public class HomeworkPraxisScoreBean implements Serializable {
    /**
     * Fixed serialization version; keep it unchanged so previously serialized instances still
     * deserialize.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Primitive ints default to 0, so a score that was never set reads the same as a real zero.
     */
    public int score;												//总分
    public int accuracy;											//准确度
    public int integrity;											//完整度
    public int fluency;											//流畅度
    public long id;
    public String type;
    public long objectId;
    /**
     * Unlike the other identifiers, which are long, this one is a String.
     */
    public String tipId;
    public long contestListId;

    /**
     * The getter returns this same list object, not a copy; it stays null until set.
     */
    public ArrayList<WordBean> wordList;							//单词


    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public int getIntegrity() {
        return integrity;
    }

    public void setIntegrity(int integrity) {
        this.integrity = integrity;
    }

    public int getFluency() {
        return fluency;
    }

    public void setFluency(int fluency) {
        this.fluency = fluency;
    }

    public ArrayList<WordBean> getWordList() {
        return wordList;
    }

    public void setWordList(ArrayList<WordBean> wordList) {
        this.wordList = wordList;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public String getTipId() {
        return tipId;
    }

    public void setTipId(String tipId) {
        this.tipId = tipId;
    }

    public long getContestListId() {
        return contestListId;
    }

    public void setContestListId(long contestListId) {
        this.contestListId = contestListId;
    }
}
