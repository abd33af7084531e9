/*
 * Lists the units a child can pick for word memorizing. Each Unit carries its id, its name and two
 * counts, and the outer bean only stores the list.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MemorizeWordSelectUnitBean implements Serializable {
    /**
     * Null until set.
     */
    private ArrayList<Unit> units;

    public ArrayList<Unit> getUnits() {
        return units;
    }

    public void setUnits(ArrayList<Unit> units) {
        this.units = units;
    }

    /** One unit of the book with the child's progress: words studied of all its words. */
    public static class Unit implements Serializable {
        private long unitId;
        private String unitName;
        /**
         * wordsNum and studyNum are independent ints, and nothing here keeps studyNum at or below
         * wordsNum. A share such as 12 of 40 words, which is 30 percent, needs wordsNum above zero
         * before dividing.
         */
        private int wordsNum;
        private int studyNum;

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

        public int getWordsNum() {
            return wordsNum;
        }

        public void setWordsNum(int wordsNum) {
            this.wordsNum = wordsNum;
        }

        public int getStudyNum() {
            return studyNum;
        }

        public void setStudyNum(int studyNum) {
            this.studyNum = studyNum;
        }
    }
}
