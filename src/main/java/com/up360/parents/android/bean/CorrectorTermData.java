/*
 * Wraps a list of CorrectorTerm objects; getTerms returns the stored list itself, which is null
 * until set.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CorrectorTermData implements Serializable {

    public ArrayList<CorrectorTerm> terms;

    public ArrayList<CorrectorTerm> getTerms() {
        return terms;
    }

    public void setTerms(ArrayList<CorrectorTerm> terms) {
        this.terms = terms;
    }
}
