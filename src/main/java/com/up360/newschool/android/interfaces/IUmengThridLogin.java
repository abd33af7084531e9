/*
 * Contract to start and to end third-party authorization for a given SHARE_MEDIA platform.
 */
package com.up360.newschool.android.interfaces;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface IUmengThridLogin {

    public void UmengThridLogin(SHARE_MEDIA platform);

    public void UmengThridLoginOut(SHARE_MEDIA platform);
}
