/*
 * Empty login hooks: success and match pass a UserInfoBean, while failure passes only a message
 * String.
 */
package com.up360.parents.android.activity.interfaces;

import com.up360.parents.android.bean.UserInfoBean;

public abstract class IUmengThirdLoginView {
    public void onSuccess(UserInfoBean userInfoBean){
    }
    public void onFailed(String msg){
    }
    public void onMatch(UserInfoBean userInfoBeen){
    }
}
