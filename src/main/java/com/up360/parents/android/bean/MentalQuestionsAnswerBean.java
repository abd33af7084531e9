/*
 * Pairs a sequence key with an answer value, both strings. The two-argument constructor fills both
 * at once, and the empty constructor leaves both null.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class MentalQuestionsAnswerBean implements Serializable {
    public MentalQuestionsAnswerBean() {
    }

    public MentalQuestionsAnswerBean(String seq, String val) {
        this.seq = seq;
        this.val = val;
    }

    public String seq;
    public String val;

    public String getSeq() {
        return seq;
    }

    public String getVal() {
        return val;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setVal(String val) {
        this.val = val;
    }

}
