/*
 * Carries just two ids, uid and studentUserId, as public long fields with accessors; both read 0
 * until set, and the class is not Serializable.
 */
package com.up360.parents.android.bean;

public class UserInfoForH5 {
    public long uid;
    public long studentUserId;

    public long getStudentUserId() {
        return studentUserId;
    }

    public void setStudentUserId(long studentUserId) {
        this.studentUserId = studentUserId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
