/*
 * Holds one book's index data: book fields, a VIP flag, a list of MicrolectureVideoBean
 * experiments and a list of nested Unit entries, each a plain holder with public fields and
 * matching getters and setters. Nothing here computes or validates anything, and every getter
 * returns the stored reference as is. Serializing an instance also writes the two lists, and both
 * element types implement Serializable.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MicrolectureIndexData implements Serializable {
    /**
     * A non-static inner class, so each Unit keeps a reference to the MicrolectureIndexData that
     * created it and must be built through an enclosing instance; serializing a Unit therefore
     * also writes that enclosing object.
     */
    public class Unit  implements Serializable{
        public long unitId;
        /**
         * The four lesson fields are kept as raw strings, and no parsing of them happens in this
         * class.
         */
        public String inClassLessons;
        public String unitName;
        public String lessonsMap;
        public String lessons;
        public String outClassLessons;

        public String getInClassLessons() {
            return inClassLessons;
        }

        public String getLessons() {
            return lessons;
        }

        public String getLessonsMap() {
            return lessonsMap;
        }

        public String getOutClassLessons() {
            return outClassLessons;
        }

        public long getUnitId() {
            return unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setInClassLessons(String inClassLessons) {
            this.inClassLessons = inClassLessons;
        }

        public void setLessons(String lessons) {
            this.lessons = lessons;
        }

        public void setLessonsMap(String lessonsMap) {
            this.lessonsMap = lessonsMap;
        }

        public void setOutClassLessons(String outClassLessons) {
            this.outClassLessons = outClassLessons;
        }

        public void setUnitId(long unitId) {
            this.unitId = unitId;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }
    }

    /**
     * Stored as the raw string; unlike MicrolectureVideosData, no getter here turns it into a
     * boolean, so callers do their own comparison.
     */
    public String isVip;
    public long bookId;
    public String bookSeries;
    public String bookImage;
    public String bookTerm;
    public String bookName;
    /**
     * Both lists stay null until set, and the getters return the same list object, so changes a
     * caller makes to a returned list show up in this instance.
     */
    public ArrayList<MicrolectureVideoBean> experiments;
    public int bookGrade;
    public ArrayList<Unit> units;



    public String serviceCode;

    public int getBookGrade() {
        return bookGrade;
    }

    public long getBookId() {
        return bookId;
    }

    public String getBookImage() {
        return bookImage;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookSeries() {
        return bookSeries;
    }

    public String getBookTerm() {
        return bookTerm;
    }

    public ArrayList<MicrolectureVideoBean> getExperiments() {
        return experiments;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public ArrayList<Unit> getUnits() {
        return units;
    }

    public void setBookGrade(int bookGrade) {
        this.bookGrade = bookGrade;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setBookImage(String bookImage) {
        this.bookImage = bookImage;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookSeries(String bookSeries) {
        this.bookSeries = bookSeries;
    }

    public void setBookTerm(String bookTerm) {
        this.bookTerm = bookTerm;
    }

    public void setExperiments(ArrayList<MicrolectureVideoBean> experiments) {
        this.experiments = experiments;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setUnits(ArrayList<Unit> units) {
        this.units = units;
    }

}
