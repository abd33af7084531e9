/*
 * Groups one olympiad unit's id and name with its lessons, held as MathOlympiadLessonBean entries,
 * in a plain holder with getters and setters.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MathOlympiadUnitBean implements Serializable {
    public long unitId;
    public String unitName;
    /**
     * Null until set; lessons keep the order in which they were given.
     */
    public ArrayList<MathOlympiadLessonBean> lessons;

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

    public ArrayList<MathOlympiadLessonBean> getLessons() {
        return lessons;
    }

    public void setLessons(ArrayList<MathOlympiadLessonBean> lessons) {
        this.lessons = lessons;
    }
}
