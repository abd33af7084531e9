/*
 * Holds a homework count, a flag for whether today's work is finished, and a homework list.
 */
package com.up360.parents.android.bean;

import java.util.ArrayList;

/**
 * 未完成作业数量，包含当天已完成和未完成
 */
public class UnfinishHomework {

    /**
     * count is set on its own and is not derived from the size of homeworkBeans, so the two can
     * differ, and homeworkBeans stays null until set.
     */
    public int count;
    public boolean isTodayFinish;
    public ArrayList<HomeworkBean> homeworkBeans;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isTodayFinish() {
        return isTodayFinish;
    }

    public void setTodayFinish(boolean todayFinish) {
        isTodayFinish = todayFinish;
    }

    public ArrayList<HomeworkBean> getHomeworkBeans() {
        return homeworkBeans;
    }

    public void setHomeworkBeans(ArrayList<HomeworkBean> homeworkBeans) {
        this.homeworkBeans = homeworkBeans;
    }
}
