/*
 * Records one olympiad question: its id, the linked video's id, a type string and whether it was
 * right. The fields are public and also exposed through getters and setters.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class MathOlympiadQuestionBean implements Serializable {
    public long questionId;
    public long videoId;
    public String type;
    /**
     * Defaults to false, so a bean that was never set reads the same as a wrong answer.
     */
    public boolean right;

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }
}
