/*
 * Holds a grade label with a float time and an integer score adjustment, as plain values with no
 * checks; an instance never set reports null, 0.0 and 0.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class WordTimeBean implements Serializable {

    private String grade;
    private float time;
    private int scoreAdjustment;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public int getScoreAdjustment() {
        return scoreAdjustment;
    }

    public void setScoreAdjustment(int scoreAdjustment) {
        this.scoreAdjustment = scoreAdjustment;
    }
}
