/*
 * Indexes which term reports exist for a student as a three-level tree: grades, each with terms,
 * each with a list of SubjectsBean entries that carry the reportIdTerm to fetch. currentGrade and
 * currentTerm name the present position as text, to be matched against the grade and term strings
 * in the tree with equals. Nothing here searches the tree or checks for duplicates.
 */
package com.up360.parents.android.bean;

import java.util.ArrayList;

public class TermReportHeadBean {

    /**
     * currentGrade : 3
     * currentTerm : 2
     * grades : [{"grade":1,"terms":[{"subjects":[{"reportFlag":1,"reportIdTerm":9,"subject":"数学"}],"term":1},{"subjects":[{"reportFlag":1,"reportIdTerm":8,"subject":"数学"}],"term":2}]},{"grade":2,"terms":[{"subjects":[{"reportFlag":1,"reportIdTerm":7,"subject":"数学"}],"term":1},{"subjects":[{"reportFlag":1,"reportIdTerm":6,"subject":"数学"},{"reportFlag":1,"reportIdTerm":5,"subject":"英语"}],"term":2}]},{"grade":3,"terms":[{"subjects":[{"reportFlag":1,"reportIdTerm":1,"subject":"数学"},{"reportFlag":1,"reportIdTerm":4,"subject":"英语"},{"reportFlag":1,"reportIdTerm":3,"subject":"语文"}],"term":1},{"subjects":[{"reportFlag":1,"reportIdTerm":4,"subject":"数学"},{"reportFlag":1,"reportIdTerm":2,"subject":"英语"}],"term":2}]}]
     */

    public String currentGrade;
    public String currentTerm;
    /**
     * To reach a report, walk grades, then terms, then subjects; in the sample, grade 2, term 2,
     * second subject leads to reportIdTerm 5, and reportIdTerm 4 appears under both terms of grade
     * 3, so an id alone does not fix a grade and term.
     */
    public ArrayList<GradeHeadBean> grades;

    public String getCurrentGrade() {
        return currentGrade;
    }

    public void setCurrentGrade(String currentGrade) {
        this.currentGrade = currentGrade;
    }

    public String getCurrentTerm() {
        return currentTerm;
    }

    public void setCurrentTerm(String currentTerm) {
        this.currentTerm = currentTerm;
    }

    public ArrayList<GradeHeadBean> getGrades() {
        return grades;
    }

    public void setGrades(ArrayList<GradeHeadBean> grades) {
        this.grades = grades;
    }

    public static class GradeHeadBean {
        public String grade;
        public ArrayList<TermsBean> terms;

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public ArrayList<TermsBean> getTerms() {
            return terms;
        }

        public void setTerms(ArrayList<TermsBean> terms) {
            this.terms = terms;
        }

    }

    public static class TermsBean {
        public ArrayList<SubjectsBean> subjects;
        public String term;

        public ArrayList<SubjectsBean> getSubjects() {
            return subjects;
        }

        public void setSubjects(ArrayList<SubjectsBean> subjects) {
            this.subjects = subjects;
        }

        public String getTerm() {
            return term;
        }

        public void setTerm(String term) {
            this.term = term;
        }

    }
}
