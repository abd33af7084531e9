/*
 * Carries one count, leftExperienceTimes, which reads 0 until set and is not checked against any
 * range.
 */
package com.up360.parents.android.bean;

public class ExperienceVipBean {

    public int leftExperienceTimes;

    public int getLeftExperienceTimes() {
        return leftExperienceTimes;
    }

    public void setLeftExperienceTimes(int leftExperienceTimes) {
        this.leftExperienceTimes = leftExperienceTimes;
    }
}
