/*
 * Holds three strings, a text, a score and a time, all as unparsed text, so any arithmetic on the
 * score or time needs parsing first.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class AutonomousStudyStateBean implements Serializable {
    private String text;
    private String score;
    private String time;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
