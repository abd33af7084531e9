/*
 * Groups a list of speech-scoring results with an average score for the set.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeworkPraxisScoreBeans implements Serializable {

    public static final long serialVersionUID = 1L;
    /**
     * Stored as given; nothing here computes it from scoreList or keeps the two in step, so an
     * empty or null list can sit beside any average.
     */
    public int avgScore;
    public ArrayList<HomeworkPraxisScoreBean> scoreList;

    public int getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
    }

    public ArrayList<HomeworkPraxisScoreBean> getScoreList() {
        return scoreList;
    }

    public void setScoreList(ArrayList<HomeworkPraxisScoreBean> scoreList) {
        this.scoreList = scoreList;
    }
}
