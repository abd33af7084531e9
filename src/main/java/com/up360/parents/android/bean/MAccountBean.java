/*
 * Holds the signed-in account's id, account name, mobile, email and an array of bound sign-in
 * codes. It does no checks, and each field is whatever was last set.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * The login account's contact details and the third-party sign-ins bound to it (codes: 10 QQ, 11 WeChat).
 */
public class MAccountBean implements Serializable {
    private long userId;
    private String account;
    private String mobile;
    private String email;
    /**
     * Null until set. The getter returns this same array, not a copy, so changing its elements
     * changes this bean.
     */
    private String[] bindings;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String[] getBindings() {
        return bindings;
    }

    public void setBindings(String[] bindings) {
        this.bindings = bindings;
    }
}
