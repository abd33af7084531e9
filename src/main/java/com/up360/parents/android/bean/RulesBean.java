/*
 * Holds one score rule: a minimum and maximum score with the level and text strings for that
 * range. No method checks that scoreMin is at most scoreMax or picks the rule for a given score.
 * That matching, including whether the bounds are inclusive, is left to the caller.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class RulesBean implements Serializable {
    public int scoreMin;
    public int scoreMax;
    public String scoreLevel;
    public String scoreText;

    public int getScoreMin() {
        return scoreMin;
    }

    public void setScoreMin(int scoreMin) {
        this.scoreMin = scoreMin;
    }

    public int getScoreMax() {
        return scoreMax;
    }

    public void setScoreMax(int scoreMax) {
        this.scoreMax = scoreMax;
    }

    public String getScoreLevel() {
        return scoreLevel;
    }

    public void setScoreLevel(String scoreLevel) {
        this.scoreLevel = scoreLevel;
    }

    public String getScoreText() {
        return scoreText;
    }

    public void setScoreText(String scoreText) {
        this.scoreText = scoreText;
    }
}
