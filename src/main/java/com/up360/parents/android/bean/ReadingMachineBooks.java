/*
 * Groups books by grade. The outer object holds a list of Grade, each a grade string with its list
 * of BookBean, so the data path is grades, then a grade, then its books. Both lists are null until
 * set. Grade is static nested, so it serializes without an outer instance.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReadingMachineBooks implements Serializable {

    public static class Grade implements Serializable {
        private String grade;
        private ArrayList<BookBean> books;

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public ArrayList<BookBean> getBooks() {
            return books;
        }

        public void setBooks(ArrayList<BookBean> books) {
            this.books = books;
        }
    }

    private ArrayList<Grade> grades;

    public ArrayList<Grade> getGrades() {
        return grades;
    }

    public void setGrades(ArrayList<Grade> grades) {
        this.grades = grades;
    }
}
