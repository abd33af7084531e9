/*
 * Holds a single int point value with a getter and setter.
 */
package com.up360.parents.android.bean;

public class CorrectorTaskAwardBean {
    public int point;

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
