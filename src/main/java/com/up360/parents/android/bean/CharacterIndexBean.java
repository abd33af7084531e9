/*
 * Gathers what the home page shows for one book: the book and its series, three word counts,
 * membership and pricing strings, and the units. Serializing it also serializes every UnitBean in
 * units, so that type must be serializable as well or writing fails with NotSerializableException.
 * Fields are public besides their accessors.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The Chinese characters home page.
 */
public class CharacterIndexBean implements Serializable {
    public long bookId;
    public String bookName;
    public String bookGrade;
    public long seriesId;
    public String seriesName;
    /**
     * The three counts are separate ints with no check between them; a ratio such as
     * learnedWordCount / allWordCount in integer arithmetic gives 0 for 30 of 120, and throws
     * ArithmeticException when allWordCount is 0.
     */
    public int allWordCount;
    public int learnedWordCount;
    public int favWordCount;
    /**
     * isVip is a string, not a boolean, so callers compare it to a value rather than test it
     * directly.
     */
    public String isVip;
    public String serviceCode;
    public String priceDescription;
    public ArrayList<UnitBean> units;

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookGrade() {
        return bookGrade;
    }

    public void setBookGrade(String bookGrade) {
        this.bookGrade = bookGrade;
    }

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

    public int getAllWordCount() {
        return allWordCount;
    }

    public void setAllWordCount(int allWordCount) {
        this.allWordCount = allWordCount;
    }

    public int getLearnedWordCount() {
        return learnedWordCount;
    }

    public void setLearnedWordCount(int learnedWordCount) {
        this.learnedWordCount = learnedWordCount;
    }

    public int getFavWordCount() {
        return favWordCount;
    }

    public void setFavWordCount(int favWordCount) {
        this.favWordCount = favWordCount;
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

    public ArrayList<UnitBean> getUnits() {
        return units;
    }

    public void setUnits(ArrayList<UnitBean> units) {
        this.units = units;
    }
}
