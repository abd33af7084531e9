/*
 * Holds a single int point count, which is 0 when nothing sets it.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * The answer to buying coins: the points left.
 */
public class UCoinBean implements Serializable {
    private int point;

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
