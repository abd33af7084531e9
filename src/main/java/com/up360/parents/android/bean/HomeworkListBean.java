/*
 * Holds one page of homework and two totals as plain fields, read and written through getters and
 * setters, with nothing computed here.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a child's homework, with the counts of finished and expired homework.
 */
public class HomeworkListBean implements Serializable {
    /**
     * Null until setDatas is called; no empty list is made by default, so check it before
     * iterating.
     */
    private ArrayList<HomeworkBean> datas;
    /**
     * Both counts default to 0 until set, which looks the same as a real zero.
     */
    private int finishedCount;
    private int expiredCount;

    public ArrayList<HomeworkBean> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<HomeworkBean> datas) {
        this.datas = datas;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public int getExpiredCount() {
        return expiredCount;
    }

    public void setExpiredCount(int expiredCount) {
        this.expiredCount = expiredCount;
    }
}
