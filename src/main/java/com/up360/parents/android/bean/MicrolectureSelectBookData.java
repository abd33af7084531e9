/*
 * Holds a list of grades, each GradeBean naming a grade string and its list of BookBean entries,
 * with toString methods that build readable output.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.List;

public class MicrolectureSelectBookData implements Serializable {

    public List<GradeBean> grades;

    public List<GradeBean> getGrades() {
        return grades;
    }

    public void setGrades(List<GradeBean> grades) {
        this.grades = grades;
    }

    /**
     * A non-static inner class that is Serializable, like the outer class, so a non-empty
     * grades list can be serialized.
     */
    public class GradeBean implements Serializable {

        public String grade;
        public List<BookBean> books;

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public List<BookBean> getBooks() {
            return books;
        }

        public void setBooks(List<BookBean> books) {
            this.books = books;
        }

        @Override
        public String toString() {
            return "GradeBean{" +
                    "grade='" + grade + '\'' +
                    ", books=" + books +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Concatenation renders the list through its own toString, which calls GradeBean.toString
        // for each entry; for one grade "3" this gives
        // MicrolectureSelectBookData{grades=[GradeBean{grade='3', books=...}]}, and a null list
        // prints as grades=null.
        return "MicrolectureSelectBookData{" +
                "grades=" + grades +
                '}';
    }
}
