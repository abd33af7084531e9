/*
 * Records one answer: the question id, the user's answer strings and a result flag kept as text.
 * It implements Serializable with no declared serialVersionUID, so the runtime derives one from
 * the class shape, and any member change stops older streams from reading back.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PictureBookAnswerBean implements Serializable {
    public long questionId;
    public ArrayList<String> userAnswer;
    public String resultFlag;

    public long getQuestionId() {
        return questionId;
    }

    public String getResultFlag() {
        return resultFlag;
    }

    public ArrayList<String> getUserAnswer() {
        return userAnswer;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setResultFlag(String resultFlag) {
        this.resultFlag = resultFlag;
    }

    public void setUserAnswer(ArrayList<String> userAnswer) {
        this.userAnswer = userAnswer;
    }
}
