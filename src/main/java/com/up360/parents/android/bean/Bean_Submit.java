/*
 * Pairs a questionId with a questionSubId as longs. The only constructor takes both, so every
 * instance starts with the two ids it was given, though the setters can change them later.
 */
package com.up360.parents.android.bean;

public class Bean_Submit {
    public long questionId;
    public long questionSubId;

    public Bean_Submit(long questionId, long questionSubId) {
        this.questionId = questionId;
        this.questionSubId = questionSubId;
    }

    public long getQuestionId() {
        return questionId;
    }

    public long getQuestionSubId() {
        return questionSubId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setQuestionSubId(long questionSubId) {
        this.questionSubId = questionSubId;
    }
}
