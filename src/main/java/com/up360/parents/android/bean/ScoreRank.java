/*
 * Holds a score and a rank as strings, exactly as set, so any number parsing or formatting is left
 * to the caller.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A child's score on a homework and its rank in the class.
 */
public class ScoreRank implements Serializable {
    /**
     * Both fields are public, so they can be changed directly without going through the setters.
     */
    public String score;
    public String rank;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
