/*
 * A serializable record of one answer to a question. It carries the question's id, a string flag
 * for whether the answer was judged right, and the user's answers as a list of strings, with plain
 * getters and setters.
 */
package com.up360.parents.android.activity.ui.picturebook;

import java.io.Serializable;
import java.util.ArrayList;

public class AnswerBean implements Serializable {

    private long questionId;//题目ID
    private String resultFlag;//判断正否确的标记
    private ArrayList<String> userAnswer;//用户答案

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String getResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(String resultFlag) {
        this.resultFlag = resultFlag;
    }

    public ArrayList<String> getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(ArrayList<String> userAnswer) {
        this.userAnswer = userAnswer;
    }
}
