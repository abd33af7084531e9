/*
 * Holds only the int point count from an opened box, 0 until set.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/** What an opened English bar box (a unit's or a talent box) gives: its points. */
public class EnglishBarBoxBean implements Serializable {
    private int point;

    public int getPoint() { return point; }

    public void setPoint(int point) { this.point = point; }
}
