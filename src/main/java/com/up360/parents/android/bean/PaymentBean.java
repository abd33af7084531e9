/*
 * Holds a pay code, a name and a choice flag as public fields that are also behind accessors.
 * selected starts false, and nothing here clears it on other instances, so keeping a single choice
 * in a list is up to the code that flips it.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A way to pay that the server offers for an order (code and name), with the choice made in the
 * pay popup.
 */
public class PaymentBean implements Serializable {
    public String payCode;
    public String payName;
    public boolean selected;

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
