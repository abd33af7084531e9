/*
 * Describes one English bar book: a long id, the version name, grade and term as Strings, a cover
 * image, two unit counts and a selection flag. The fields have one-line getters and setters with
 * no checks, and the class is Serializable.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * An English bar teaching material: its book id, version name, grade ("1".."6"), term ("1" first,
 * "2" second), cover image, unit counts, and whether it is the child's chosen book.
 */
public class EnglishBarBookBean implements Serializable {
    /**
     * A long that is 0 until set.
     */
    private long bookId;
    private String name;
    /**
     * grade and term are text codes, so a comparison such as term "2" must use equals, and a null
     * or unexpected value matches no grade or term.
     */
    private String grade;
    private String term;
    private String image;
    private int unitCount;
    /**
     * Nothing here keeps unitCountLearned at or below unitCount. A progress figure such as 5 of 12
     * units must also guard against unitCount being 0.
     */
    private int unitCountLearned;
    /**
     * Defaults to false, so a list where no flag was sent shows no book as chosen. Nothing here
     * clears other books' flags.
     */
    private boolean selectedFlag;

    public long getBookId() { return bookId; }

    public void setBookId(long bookId) { this.bookId = bookId; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getGrade() { return grade; }

    public void setGrade(String grade) { this.grade = grade; }

    public String getTerm() { return term; }

    public void setTerm(String term) { this.term = term; }

    public String getImage() { return image; }

    public void setImage(String image) { this.image = image; }

    public int getUnitCount() { return unitCount; }

    public void setUnitCount(int unitCount) { this.unitCount = unitCount; }

    public int getUnitCountLearned() { return unitCountLearned; }

    public void setUnitCountLearned(int unitCountLearned) { this.unitCountLearned = unitCountLearned; }

    public boolean isSelectedFlag() { return selectedFlag; }

    public void setSelectedFlag(boolean selectedFlag) { this.selectedFlag = selectedFlag; }
}
