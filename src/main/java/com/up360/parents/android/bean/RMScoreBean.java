/*
 * Holds an average score kept as a String, not a number, together with a list of WordBean entries,
 * so callers must parse avgScore before doing any arithmetic.
 */
package com.up360.parents.android.bean;

import java.util.ArrayList;

public class RMScoreBean {
    public String avgScore;
    public ArrayList<WordBean> contentList;

    public String getAvgScore() {
        return avgScore;
    }

    public ArrayList<WordBean> getContentList() {
        return contentList;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public void setContentList(ArrayList<WordBean> contentList) {
        this.contentList = contentList;
    }
}
