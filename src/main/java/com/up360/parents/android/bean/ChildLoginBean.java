/*
 * Holds a child's user id, account and password as private fields, Serializable with a fixed
 * serialVersionUID.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * The child account a parent signed in with (kept under "child_account_login"), so that the
 * child can be bound to the parent account afterwards.
 */
public class ChildLoginBean implements Serializable {
    /**
     * Fixed at 1L, so adding or removing fields does not change the version id; reading older data
     * fills any new fields with their defaults.
     */
    private static final long serialVersionUID = 1L;
    private long userId;
    private String account;
    private String password;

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
