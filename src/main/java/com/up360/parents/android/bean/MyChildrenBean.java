/*
 * Holds a student user id alongside the list of UserInfoBean children, with plain getters and
 * setters and no logic.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的所有孩子
 */
public class MyChildrenBean implements Serializable {
    public String studentUserId;
    /**
     * Null until set; the getter returns this same list, not a copy.
     */
    public ArrayList<UserInfoBean> children;

    public ArrayList<UserInfoBean> getChildren() {
        return children;
    }

    public String getStudentUserId() {
        return studentUserId;
    }

    public void setChildren(ArrayList<UserInfoBean> children) {
        this.children = children;
    }

    public void setStudentUserId(String studentUserId) {
        this.studentUserId = studentUserId;
    }
}
