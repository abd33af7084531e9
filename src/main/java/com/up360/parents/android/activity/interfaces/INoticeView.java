/*
 * Empty hooks receiving notice beans, conversation beans or nothing. onGetNotice has the same
 * signature as in IConversationsView, but the classes are unrelated, so each needs its own
 * override.
 */
package com.up360.parents.android.activity.interfaces;

import com.up360.parents.android.activity.ui.hometoschool.HomeToSchoolBean;
import com.up360.parents.android.bean.NoticeObjectBean;

import java.util.ArrayList;

public abstract class INoticeView {
    public void onGetNotice(ArrayList<NoticeObjectBean> noticeObjectBeen) {
    }

    public void onConfirmSchoolNoticeSuccess(){

    }

    public void onGetLocalNotice(){

    }

    public void onGetLocalConversations(ArrayList<HomeToSchoolBean> homeToSchoolBeen){

    }
}
