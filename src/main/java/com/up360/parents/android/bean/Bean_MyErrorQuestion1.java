/*
 * Describes a book and its units, where each unit carries an int wrongCount. The book fields match
 * those in Bean_Index, but the units here hold no lessons. Fields are public, and the accessors
 * only read or assign them.
 */
package com.up360.parents.android.bean;

import java.util.List;

public class Bean_MyErrorQuestion1 {
    public String bookGrade;
    public int bookId;
    public String bookName;
    public String bookTerm;

    /**
     * This is null until set, and setUnits stores the caller's list reference, so later edits to
     * that list show up here.
     */
    public List<UnitsBean> units;

    public String getBookGrade() {
        return bookGrade;
    }

    public int getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookTerm() {
        return bookTerm;
    }

    public List<UnitsBean> getUnits() {
        return units;
    }

    public void setBookGrade(String bookGrade) {
        this.bookGrade = bookGrade;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookTerm(String bookTerm) {
        this.bookTerm = bookTerm;
    }

    public void setUnits(List<UnitsBean> units) {
        this.units = units;
    }

    public static class UnitsBean {
        public int unitId;
        public String unitName;
        /**
         * A plain int that defaults to 0, so an unset count and a real count of zero look the
         * same.
         */
        public int wrongCount;

        public int getUnitId() {
            return unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public int getWrongCount() {
            return wrongCount;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setWrongCount(int wrongCount) {
            this.wrongCount = wrongCount;
        }
    }
}
