/*
 * Describes one term with a String nowTerm code and a list of SubjectBean items; it is
 * Serializable so it can travel inside CorrectorTermData. Both fields are null until set.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CorrectorTerm implements Serializable {

    public String nowTerm;    //1上册，2下册

    public ArrayList<SubjectBean> subjects;

    public String getNowTerm() {
        return nowTerm;
    }

    public ArrayList<SubjectBean> getSubjects() {
        return subjects;
    }

    public void setNowTerm(String nowTerm) {
        this.nowTerm = nowTerm;
    }

    public void setSubjects(ArrayList<SubjectBean> subjects) {
        this.subjects = subjects;
    }
}
