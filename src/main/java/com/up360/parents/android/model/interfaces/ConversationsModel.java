/*
 * Declares three parameterless notice fetches: activity notices, notices and all local notices.
 */
package com.up360.parents.android.model.interfaces;

public interface ConversationsModel {
    public void getActivityNotice ();
    public void getNotice();
    public void getAllLocalNotice();
}
