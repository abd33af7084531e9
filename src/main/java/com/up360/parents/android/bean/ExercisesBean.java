/*
 * Wraps one list of ExerciseBean questions, null until set; setQuestions keeps the caller's list
 * itself rather than a copy.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ExercisesBean implements Serializable {

    public ArrayList<ExerciseBean> questions;

    public ArrayList<ExerciseBean> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<ExerciseBean> questions) {
        this.questions = questions;
    }
}
