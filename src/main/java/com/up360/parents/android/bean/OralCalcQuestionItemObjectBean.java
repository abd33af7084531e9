/*
 * Holds the data behind one question item: a type, a shown value, the correct answer, the user's
 * answer, a position and a fraction flag, with no logic of its own.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

//每个item的返回对象
public class OralCalcQuestionItemObjectBean implements Serializable{

    public static final long serialVersionUID = 1L;

    public int type;//展示类型
    public String value;//展示的值
    public String answer;//正确答案
    /**
     * answer and userAnswer are both plain strings and nothing here compares them; type and pos
     * default to 0, and hasFraction defaults to false.
     */
    public String userAnswer;//用户的答案
    public int pos;//题目对应的位置
    public boolean hasFraction;//是否有分数

    public String getAnswer() {
        return answer;
    }

    public int getPos() {
        return pos;
    }

    public int getType() {
        return type;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public String getValue() {
        return value;
    }

    public boolean isHasFraction() {
        return hasFraction;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setHasFraction(boolean hasFraction) {
        this.hasFraction = hasFraction;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
