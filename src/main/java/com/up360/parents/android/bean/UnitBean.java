/*
 * Describes one unit: its id and name, an int current, a string isFree and its lessons. Fields are
 * only stored and returned; nothing here reads current or isFree to decide anything.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UnitBean implements Serializable {

    private long unitId;
    private String unitName;
    /**
     * An int stored as given, with no range checked.
     */
    private int current;
    /**
     * A string flag, so a check against it must use equals.
     */
    private String isFree;
    /**
     * Null until set; the same list reference goes in and comes out.
     */
    private ArrayList<LessonBean> lessons;

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public ArrayList<LessonBean> getLessons() {
        return lessons;
    }

    public void setLessons(ArrayList<LessonBean> lessons) {
        this.lessons = lessons;
    }
}
