/*
 * Holds a status string and, for the one case its comment names, a child's account, mobile and
 * user id. Every field is only stored and returned.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A yes/no style answer of the server: its status code.
 */
public class StatusBean implements Serializable {
    /**
     * A string, so a check against a code must use equals; it is null when nothing set it.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    /** For a child already in the class: the child's account, id and the mobile that gets the code. */
    private String account;
    private String mobile;
    /**
     * A long that stays 0 until set, so 0 stands for no child here.
     */
    private long studentUserId;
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
    public long getStudentUserId() {
        return studentUserId;
    }
    public void setStudentUserId(long studentUserId) {
        this.studentUserId = studentUserId;
    }
}
