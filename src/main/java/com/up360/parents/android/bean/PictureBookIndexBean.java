/*
 * Bundles the picture-book home page's state: the grade and term it is for, a VIP flag, a service
 * code, a price text and three lists (topics, books and series). Every member is a public field
 * with a plain getter and setter. grade, term and isVip are Strings, so checks against them
 * compare text. Each list is null until set and keeps the caller's reference.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The picture-book home page.
 */
public class PictureBookIndexBean implements Serializable {
    public String grade;
    public String term;
    /**
     * Text rather than a boolean; a reply without it leaves null.
     */
    public String isVip;
    public String serviceCode;
    public String priceDescription;
    public ArrayList<TopicBean> topics;
    public ArrayList<PictureBookBean> books;
    /**
     * Each series carries its own books grouped by grade and term, separate from the books list
     * above.
     */
    public ArrayList<PictureBookSeriesBean> series;

    public ArrayList<PictureBookSeriesBean> getSeries() {
        return series;
    }

    public void setSeries(ArrayList<PictureBookSeriesBean> series) {
        this.series = series;
    }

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

    public String getPriceDescription() {
        return priceDescription;
    }

    public void setPriceDescription(String priceDescription) {
        this.priceDescription = priceDescription;
    }

    public ArrayList<TopicBean> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<TopicBean> topics) {
        this.topics = topics;
    }

    public ArrayList<PictureBookBean> getBooks() {
        return books;
    }

    public void setBooks(ArrayList<PictureBookBean> books) {
        this.books = books;
    }
}
