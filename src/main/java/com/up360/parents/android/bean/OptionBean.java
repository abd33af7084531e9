/*
 * Describes one answer option: its text, a type, a correctness flag, an id, a display order, an
 * image size, a list of students, and two booleans for the student's answer and a local selection.
 * isCorrectAnswer is the only method that computes anything; the rest are plain accessors.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 答案选项
 */
public class OptionBean implements Serializable {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_RW = 3;//人物关系连线

    public String answerTitle;//答案的题
    public String option;//答案
    /**
     * The TYPE_ constants above are the values defined for answerType, but nothing enforces them,
     * and an unset value is 0.
     */
    public int answerType;//答案类型
    public int correctFlag;//答案标识
    public long answerId;//答案ID
    public boolean isStudentAnswer;//该选项是否是学生的作答


    public boolean selectLocal;

    public long getAnswerId() {
        return answerId;
    }

    public String getAnswerTitle() {
        return answerTitle;
    }

    public int getAnswerType() {
        return answerType;
    }

    public int getCorrectFlag() {
        return correctFlag;
    }

    public String getOption() {
        return option;
    }

    public boolean isSelectLocal() {
        return selectLocal;
    }

    public void setAnswerId(long answerId) {
        this.answerId = answerId;
    }

    public void setAnswerTitle(String answerTitle) {
        this.answerTitle = answerTitle;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public void setCorrectFlag(int correctFlag) {
        this.correctFlag = correctFlag;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setSelectLocal(boolean selectLocal) {
        this.selectLocal = selectLocal;
    }

    /**
     * The field keeps its is-prefix while this setter drops it, so the accessor pair is
     * setStudentAnswer and isStudentAnswer.
     */
    public void setStudentAnswer(boolean studentAnswer) {
        isStudentAnswer = studentAnswer;
    }

    public boolean isStudentAnswer() {
        return isStudentAnswer;
    }

    public int seq;//排列顺序

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }


    /**
     * Width and height default to 0 until set, and no scaling is done here.
     */
    public int imageWidth;
    public int imageHeight;

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    /**
     * Only a correctFlag of exactly 1 counts as correct: 1 gives true, while 0, 2 or -1 give
     * false.
     */
    public boolean isCorrectAnswer() {
        return 1 == correctFlag;
    }

    public ArrayList<UserInfoBean> students;
    public ArrayList<UserInfoBean> getStudents() {
        return students;
    }

    public void setStudents(ArrayList<UserInfoBean> students) {
        this.students = students;
    }
}
