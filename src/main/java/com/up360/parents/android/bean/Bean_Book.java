/*
 * Models a two-level tree: the outer bean holds a list of grade groups, each grade group holds its
 * own list of books, and each book is a flat record of id, name, term and image. All three levels
 * are Serializable, so the tree can be written out whole. The getters return the stored lists
 * themselves, not copies.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The dictation books, grouped by grade.
 */
public class Bean_Book implements Serializable {
    private ArrayList<GradesBean> grades;

    public ArrayList<GradesBean> getGrades() {
        return grades;
    }

    public void setGrades(ArrayList<GradesBean> grades) {
        this.grades = grades;
    }

    public static class GradesBean implements Serializable {
        private String grade;
        /**
         * Null until set; code walking grades and then books must check both levels for null.
         */
        private ArrayList<BooksBean> books;

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public ArrayList<BooksBean> getBooks() {
            return books;
        }

        public void setBooks(ArrayList<BooksBean> books) {
            this.books = books;
        }

        public static class BooksBean implements Serializable {
            /**
             * bookId is an int here, while BookBean keeps its bookId as a long.
             */
            private int bookId;
            private String name;
            private String term;
            private String image;

            public int getBookId() {
                return bookId;
            }

            public void setBookId(int bookId) {
                this.bookId = bookId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTerm() {
                return term;
            }

            public void setTerm(String term) {
                this.term = term;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
