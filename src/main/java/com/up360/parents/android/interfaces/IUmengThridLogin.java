/*
 * Starts third-party login or logout for a given Umeng social platform; implementers supply the
 * flow.
 */
package com.up360.parents.android.interfaces;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface IUmengThridLogin {

    /**
     * 执行第三方登录
     * @param platform
     */
    public void UmengThridLogin(SHARE_MEDIA platform);

    /**
     * 执行第三方登出
     * @param platform
     */
    public void UmengThridLoginOut(SHARE_MEDIA platform);
}
