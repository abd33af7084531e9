/*
 * Declares the customer-service chat contract: set it up with a Context, open a chat screen, pass
 * visitor details, then release it on logout.
 */
package com.up360.parents.android.activity.third_party.onlineservice;

import android.content.Context;

import com.up360.parents.android.bean.VisitorInfo;

public interface IOnlineService {

    /*初始化*/
    void init(Context context);

    /*回收资源*/
    void logout();

    /*打开客服*/
    void openOnlineService(Context context, String title, String url, String sourceTitle);

    /*send visitor info*/
    void setVisitorInfo(VisitorInfo visitorInfo);
}
