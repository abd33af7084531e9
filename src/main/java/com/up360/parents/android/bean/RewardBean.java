/*
 * Holds two int values, point and achievement, each 0 until set. It implements Serializable, so an
 * instance can be written with Java serialization.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class RewardBean implements Serializable {
    public int point;
    public int achievement;

    public int getAchievement() {
        return achievement;
    }

    public int getPoint() {
        return point;
    }

    public void setAchievement(int achievement) {
        this.achievement = achievement;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
