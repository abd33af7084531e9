/*
 * A flat, Serializable book record with id, name, cover image, term and grade; bookId is a long.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class BookBean implements Serializable {
    public long bookId;
    public String name;
    public String image;
    public String term;

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    /**
     * grade is private, unlike the public fields above, so it is reached only through its
     * accessors.
     */
    private String grade;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
}
