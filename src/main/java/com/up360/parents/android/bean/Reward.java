/*
 * Holds a single int point behind a getter and setter. It reads 0 until set.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class Reward implements Serializable {

    private int point;

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
