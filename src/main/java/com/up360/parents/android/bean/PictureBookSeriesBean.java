/*
 * Describes a series of picture books and its books grouped by grade and term. The data path is
 * series, then GradeTermBooksBean groups, then PictureBookBean books, then their pages. isVip and
 * serviceCode are Strings, like the same-named fields on PictureBookIndexBean. Every member is a
 * public field with a plain getter and setter, and nothing is checked or derived.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A series of picture books.
 */
public class PictureBookSeriesBean implements Serializable {
    /**
     * A primitive long, so a series sent without an id reads 0.
     */
    public long seriesId;
    public String seriesName;
    /**
     * Two separate picture strings. Each is set on its own, and neither is derived from the other.
     */
    public String banner;
    public String image;
    public String content;
    public String isVip;
    public String serviceCode;
    /**
     * Null until set; setGradeTermBooks keeps the caller's list reference.
     */
    public ArrayList<GradeTermBooksBean> gradeTermBooks;

    public long getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(long seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public ArrayList<GradeTermBooksBean> getGradeTermBooks() {
        return gradeTermBooks;
    }

    public void setGradeTermBooks(ArrayList<GradeTermBooksBean> gradeTermBooks) {
        this.gradeTermBooks = gradeTermBooks;
    }

    /** The books of the series for one grade and term. */
    public static class GradeTermBooksBean implements Serializable {
        public String grade;
        public String term;
        /**
         * A boolean stored beside the grade and term strings; nothing here derives it from them,
         * so setting grade or term leaves it unchanged.
         */
        public boolean gradeTerm;
        /**
         * Null until set, like every list in this package's beans.
         */
        public ArrayList<PictureBookBean> books;

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getTerm() {
            return term;
        }

        public void setTerm(String term) {
            this.term = term;
        }

        public boolean isGradeTerm() {
            return gradeTerm;
        }

        public void setGradeTerm(boolean gradeTerm) {
            this.gradeTerm = gradeTerm;
        }

        public ArrayList<PictureBookBean> getBooks() {
            return books;
        }

        public void setBooks(ArrayList<PictureBookBean> books) {
            this.books = books;
        }
    }
}
