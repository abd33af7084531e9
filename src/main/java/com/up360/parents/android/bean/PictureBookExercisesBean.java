/*
 * Groups a book id with its list of ExerciseBean questions behind plain accessors. Serializing it
 * succeeds only if every ExerciseBean in bookQuestions is itself serializable.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PictureBookExercisesBean implements Serializable {
    public  long bookId;
    public  ArrayList<ExerciseBean> bookQuestions;

    public long getBookId() {
        return bookId;
    }

    public ArrayList<ExerciseBean> getBookQuestions() {
        return bookQuestions;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setBookQuestions(ArrayList<ExerciseBean> bookQuestions) {
        this.bookQuestions = bookQuestions;
    }
}
