/*
 * Holds two int counters and implements Serializable, so instances can go through Java object
 * serialization. Both fields default to 0 until set.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class CalculationAnswerInfoBean implements Serializable {

    public int remainQuestion;//剩余题目
    public int remainTime;//剩余时间

    public int getRemainQuestion() {
        return remainQuestion;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public void setRemainQuestion(int remainQuestion) {
        this.remainQuestion = remainQuestion;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }
}
