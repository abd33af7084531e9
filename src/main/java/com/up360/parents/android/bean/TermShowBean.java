/*
 * Pairs a grade and term with a display label and a selection flag, for showing term choices.
 */
package com.up360.parents.android.bean;

import unnamed.CommonUtils;

public class TermShowBean {

    public String grade;
    public String term;
    public String showTerm;
    public boolean isSelected = false;

    public TermShowBean(String grade, String term) {
        this.grade = grade;
        this.term = term;
        // The label is computed once, here; setGrade and setTerm do not refresh it, so after
        // changing either call setShowTerm or build a new instance.
        this.showTerm = CommonUtils.formatGradeSemesterTerm(grade, term);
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

    public String getShowTerm() {
        return showTerm;
    }

    public void setShowTerm(String showTerm) {
        this.showTerm = showTerm;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
