/*
 * Describes a student's wrong-question data as a tree: a list of books, each with its own list of
 * units, plus one summary object of counts and a top-level term number. All four types implement
 * Serializable and hold only plain values or lists of each other, so the whole tree can be written
 * out as one object graph. Accessors return and replace the stored references without copying.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable so it can be passed whole; Book and Unit implement Serializable as well.
 */
public class CorrectorMyErrorData implements Serializable {

    public ArrayList<Book> books;
    public QuestionInfo questionInfo;
    /**
     * term is an int here, while Book.term is a String, so code that compares the two must convert
     * one side, for example Integer.parseInt("1") before comparing with 1.
     */
    public int term;

    public ArrayList<Book> getBooks() {
        return books;
    }

    public QuestionInfo getQuestionInfo() {
        return questionInfo;
    }

    public int getTerm() {
        return term;
    }

    public void setBooks(ArrayList<Book> books) {
        this.books = books;
    }

    public void setQuestionInfo(QuestionInfo questionInfo) {
        this.questionInfo = questionInfo;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    /**
     * Serializable, like its enclosing class.
     */
    public static class Book implements Serializable {

        public String grade;
        public String name;     //名字
        public String term;     //1上册
        /**
         * Each book owns its units list; an unset list is null rather than empty, so loops over it
         * need a null check.
         */
        public ArrayList<Unit> units;

        public String getGrade() {
            return grade;
        }

        public String getName() {
            return name;
        }

        public String getTerm() {
            return term;
        }

        public ArrayList<Unit> getUnits() {
            return units;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTerm(String term) {
            this.term = term;
        }

        public void setUnits(ArrayList<Unit> units) {
            this.units = units;
        }
    }


    /**
     * Serializable; unitId is a long and count defaults to 0.
     */
    public static class Unit implements Serializable {
        public int count;
        public String name;   //单元名
        /**
         * unitId is a long, so code that narrows it to an int would truncate large ids.
         */
        public long unitId;  //单元id

        public int getCount() {
            return count;
        }

        public String getName() {
            return name;
        }

        public long getUnitId() {
            return unitId;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUnitId(long unitId) {
            this.unitId = unitId;
        }

    }

    /**
     * Every count here is a String rather than a number, so totals or comparisons need parsing
     * first. For example, "12" must go through Integer.parseInt before adding, and a null or
     * non-numeric value makes that call throw.
     */
    public static class QuestionInfo implements Serializable{
        public String count; //总错题数
        public String often;  //老是错的题数
        public String revision; //待复习任务数
        public String seven; //近七天错的题数
        public String waiting; //待批改题数

        public String getCount() {
            return count;
        }

        public String getOften() {
            return often;
        }

        public String getRevision() {
            return revision;
        }

        public String getSeven() {
            return seven;
        }

        public String getWaiting() {
            return waiting;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setOften(String often) {
            this.often = often;
        }

        public void setRevision(String revision) {
            this.revision = revision;
        }

        public void setSeven(String seven) {
            this.seven = seven;
        }

        public void setWaiting(String waiting) {
            this.waiting = waiting;
        }

    }
}
