/*
 * A plain serializable holder for one answer, with no checks on its values.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * One answer of a dictation: the word or sentence, what was written, and whether it was right (1) or not (0).
 */
public class AnswerBean implements Serializable {
    private long id;
    private String userAnswer;
    /**
     * Any int is accepted. Before it is set it reads 0, the same as a wrong answer.
     */
    private int result;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
