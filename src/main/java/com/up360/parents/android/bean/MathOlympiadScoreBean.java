/*
 * Holds a test result: the answered questions plus a time value, a question count and an error
 * count, all stored and returned unchanged.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 兴趣测试成绩
 */
public class MathOlympiadScoreBean implements Serializable {

    public ArrayList<MathOlympiadQuestionBean> questions;
    public int usedTime;       // 答题时间
    /**
     * questionCnt and errorCnt are set independently of the questions list, so they need not match
     * its size, and nothing here derives a correct-answer count.
     */
    public int questionCnt;    // 题目个数
    public int errorCnt;       // 答错个数

    public ArrayList<MathOlympiadQuestionBean> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<MathOlympiadQuestionBean> questions) {
        this.questions = questions;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }

    public int getQuestionCnt() {
        return questionCnt;
    }

    public void setQuestionCnt(int questionCnt) {
        this.questionCnt = questionCnt;
    }

    public int getErrorCnt() {
        return errorCnt;
    }

    public void setErrorCnt(int errorCnt) {
        this.errorCnt = errorCnt;
    }
}
