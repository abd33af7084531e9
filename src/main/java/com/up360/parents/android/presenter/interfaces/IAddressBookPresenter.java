/*
 * Declares address-book presenter actions: loading a student-parent list or class members, and
 * inviting one user or a whole class.
 */
package com.up360.parents.android.presenter.interfaces;

/**
 * 通讯录presenter接口
 */
public interface IAddressBookPresenter {
    void getStudentParentList(String classIds);
    /** 获取班级成员*/
    void getClassMembers(long classId);
    /** 邀请家长*/
    void invite(long userID);
    /** 邀请人群*/
    void inviteAllClass(long classId);
}
