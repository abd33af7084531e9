/*
 * Holds one page's result: an int page number, the score and its level as Strings, and a userAudio
 * string, all behind plain accessors. pageScore is text rather than a number, so comparing or
 * adding scores needs parsing first. page reads 0 until set, and the strings read null.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class ScoreBean implements Serializable {

    private int page;
    private String pageScore;
    private String pageScoreLevel;
    private String userAudio;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getPageScore() {
        return pageScore;
    }

    public void setPageScore(String pageScore) {
        this.pageScore = pageScore;
    }

    public String getPageScoreLevel() {
        return pageScoreLevel;
    }

    public void setPageScoreLevel(String pageScoreLevel) {
        this.pageScoreLevel = pageScoreLevel;
    }

    public String getUserAudio() {
        return userAudio;
    }

    public void setUserAudio(String userAudio) {
        this.userAudio = userAudio;
    }
}
