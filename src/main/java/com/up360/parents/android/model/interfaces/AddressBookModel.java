/*
 * Declares lookups of class members and student parents by keyword, and invitations to one user or
 * a whole class.
 */
package com.up360.parents.android.model.interfaces;

public interface AddressBookModel {
    public void getClassMembers(long classId);
    public void getStudentParentList(String keyword);
    public void invite(long communicateUserId);
    public void inviteAllClass(long classId);
}
