/*
 * Holds the list of OralCalcQuestionBean questions for an exercise book, with a fixed
 * serialVersionUID and plain accessors.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OralCalcExerciseBookBean implements Serializable{
    public static final long serialVersionUID = 1L;

    public ArrayList<OralCalcQuestionBean> questions;

    public ArrayList<OralCalcQuestionBean> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<OralCalcQuestionBean> questions) {
        this.questions = questions;
    }
}
