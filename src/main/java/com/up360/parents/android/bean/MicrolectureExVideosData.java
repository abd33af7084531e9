/*
 * Holds paged video results: a total count, a page count, the current page, an allList and a
 * recommendList, all serializable together.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MicrolectureExVideosData implements Serializable {

    public int allCount;
    public int allPages;
    /**
     * Nothing here ties curPage to allPages or allCount. Whether more pages remain, as with
     * curPage 2 of allPages 3, must be worked out by the caller from these values.
     */
    public int curPage;
    /**
     * Both lists stay null until their setters are called, and the getters return the stored lists
     * themselves rather than copies.
     */
    public ArrayList<MicrolectureVideoBean> allList;
    public ArrayList<MicrolectureVideoBean> recommendList;

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public int getAllPages() {
        return allPages;
    }

    public void setAllPages(int allPages) {
        this.allPages = allPages;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public ArrayList<MicrolectureVideoBean> getAllList() {
        return allList;
    }

    public void setAllList(ArrayList<MicrolectureVideoBean> allList) {
        this.allList = allList;
    }

    public ArrayList<MicrolectureVideoBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(ArrayList<MicrolectureVideoBean> recommendList) {
        this.recommendList = recommendList;
    }
}
