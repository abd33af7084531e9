/*
 * Empty login-result hooks that pass a UserInfoBean, a list of them, or nothing. The two
 * setAllParentList overloads are separate, so overriding one leaves the other a no-op.
 */
package com.up360.parents.android.activity.interfaces;

import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

public abstract class ILoginView {
    public void login(UserInfoBean userInfoBean) {
    }

    public void faild() {
    }

    public void setAllParentList(ArrayList<UserInfoBean> userInfoBeen) {
    }

    public void setAllParentList(ArrayList<UserInfoBean> userInfoBeen, String mModuleName) {
    }

    public void match(UserInfoBean userInfoBeen) {
    }

    public void onMatchUser(UserInfoBean userInfoBeen) {
    }
}
