/*
 * Carries two independent strings, each null until set; nothing links one to the other.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A reply holding one text: a validation code or an uploaded picture's address.
 */
public class StringBean implements Serializable {
    private String validate;
    /**
     * Stored as given; nothing here checks the address's form.
     */
    private String avatar;

    public String getValidate() {
        return validate;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
