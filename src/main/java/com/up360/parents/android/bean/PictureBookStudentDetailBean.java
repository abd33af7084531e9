/*
 * Wraps a single list of ExerciseBean questions; a null list stays null, since neither accessor
 * creates one.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PictureBookStudentDetailBean implements Serializable {
    public ArrayList<ExerciseBean> questions;

    public ArrayList<ExerciseBean> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<ExerciseBean> questions) {
        this.questions = questions;
    }
}
