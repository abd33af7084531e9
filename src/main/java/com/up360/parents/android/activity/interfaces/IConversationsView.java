/*
 * Two independent no-op hooks: one takes notice beans, the other a raw List of Object whose
 * element types an override must check itself.
 */
package com.up360.parents.android.activity.interfaces;

import com.up360.parents.android.bean.NoticeObjectBean;

import java.util.ArrayList;
import java.util.List;

public abstract class IConversationsView {
    public void onGetNotice(ArrayList<NoticeObjectBean> noticeObjectBeen) {
    }

    public void refreshConversationsList(List<Object> list){

    }
}
