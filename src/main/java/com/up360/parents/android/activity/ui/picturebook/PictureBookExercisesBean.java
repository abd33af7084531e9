/*
 * A serializable holder pairing a picture book's id with its list of exercise questions, with
 * plain getters and setters. The list stays null until setBookQuestions is called.
 */
package com.up360.parents.android.activity.ui.picturebook;

import com.up360.parents.android.bean.ExerciseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class PictureBookExercisesBean implements Serializable{

    private long bookId;

    private ArrayList<ExerciseBean> bookQuestions;


    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public ArrayList<ExerciseBean> getBookQuestions() {
        return bookQuestions;
    }

    public void setBookQuestions(ArrayList<ExerciseBean> bookQuestions) {
        this.bookQuestions = bookQuestions;
    }
}
