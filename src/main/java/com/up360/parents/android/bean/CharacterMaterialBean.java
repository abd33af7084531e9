/*
 * Groups books by grade: a list of GradeBooksBean, each with a grade code, a grade name and its
 * list of BookBean. It is Serializable down to the books, which BookBean supports by implementing
 * Serializable itself.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The textbook material of the Chinese characters.
 */
public class CharacterMaterialBean implements Serializable {
    public ArrayList<GradeBooksBean> grades;

    public ArrayList<GradeBooksBean> getGrades() {
        return grades;
    }

    public void setGrades(ArrayList<GradeBooksBean> grades) {
        this.grades = grades;
    }

    public static class GradeBooksBean implements Serializable {
        public String grade;
        public String gradeName;
        /**
         * Null until set; the getter returns the stored list itself, so callers share it with the
         * bean.
         */
        public ArrayList<BookBean> books;

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public ArrayList<BookBean> getBooks() {
            return books;
        }

        public void setBooks(ArrayList<BookBean> books) {
            this.books = books;
        }
    }
}
