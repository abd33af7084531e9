/*
 * Wraps one string value, stored and returned exactly as set.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class UserAnswerBean implements Serializable {
    private String val;

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
