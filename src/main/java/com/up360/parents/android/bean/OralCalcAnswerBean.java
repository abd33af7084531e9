/*
 * Holds one answer record for a question: the question id, a list of UserAnswerBean and an int
 * result.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OralCalcAnswerBean implements Serializable{
    /**
     * Java serialization compares this value between the writing and reading class, and a mismatch
     * throws InvalidClassException, so it should stay 1 while the class remains compatible.
     */
    public static final long serialVersionUID = 1L;

    public long questionId;
    public ArrayList<UserAnswerBean> userAnswer;
    public int result;

    public long getQuestionId() {
        return questionId;
    }

    public int getResult() {
        return result;
    }

    public ArrayList<UserAnswerBean> getUserAnswer() {
        return userAnswer;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setUserAnswer(ArrayList<UserAnswerBean> userAnswer) {
        this.userAnswer = userAnswer;
    }
}
