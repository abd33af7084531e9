/*
 * Holds the chat visitor's fields as plain strings with no checks; every one stays null until its
 * setter runs.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * Who opens the customer-service chat: the parent's id, display name, phone and avatar, and the
 * child's account.
 */
public class VisitorInfo implements Serializable {
    private String uid;
    private String account;
    private String real_name;
    private String phone;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * The accessors keep the field's underscore, so JavaBeans naming reads the property as
     * real_name, not realName; renaming them changes that property name.
     */
    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
