/*
 * Wraps a count of homeworks to correct and the list of homework entries; it is not Serializable
 * itself, although each HomeworksBean in the list is.
 */
package com.up360.parents.android.bean;

import java.util.List;

/**
 * 未完成作业的封装Bean
 */
public class HomeworkUnfinishBean {
    public int toCorrectCount;
    public List<HomeworksBean> homeworks;

    public int getToCorrectCount() {
        return toCorrectCount;
    }

    public void setToCorrectCount(int toCorrectCount) {
        this.toCorrectCount = toCorrectCount;
    }

    public List<HomeworksBean> getHomeworks() {
        return homeworks;
    }

    public void setHomeworks(List<HomeworksBean> homeworks) {
        this.homeworks = homeworks;
    }


}
