/*
 * Pairs a count of homework to correct with a list of HomeworksBean entries. It has accessors only
 * and checks neither value.
 */
package com.up360.parents.android.bean;

import java.util.List;

public class HomeworkFinishBean {

    public int toCorrectCount;
    public List<HomeworksBean> homeworks;

    public List<HomeworksBean> getHomeworks() {
        return homeworks;
    }

    public int getToCorrectCount() {
        return toCorrectCount;
    }

    public void setHomeworks(List<HomeworksBean> homeworks) {
        this.homeworks = homeworks;
    }

    public void setToCorrectCount(int toCorrectCount) {
        this.toCorrectCount = toCorrectCount;
    }
}
