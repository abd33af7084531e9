/*
 * Abstract login callback class whose methods all have empty bodies, so subclasses override only
 * the outcomes they handle.
 */
package com.up360.parents.android.presenter.interfaces;

import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

/***
 * 全局的Listener
 *
 */
public abstract class OnLoginListener  {
    /**
     * 成功
     */
    public void onSuccess(UserInfoBean loginobj) {
    }
    /**验证用户*/
    public void onMatchUser(UserInfoBean loginobj) {}

    /**获取家长信息*/
    public void onGetParentsAccountSuccess(ArrayList<UserInfoBean>loginObjs){}
    /**
     * An overload that also passes the login captcha along with the parent accounts.
     */
    public void onGetParentsAccountSuccess(ArrayList<UserInfoBean>loginObjs,String loginCaptcha){}

    /** 失败 */
    public void onFaild() {
    }

    /**
     * 无数据
     */
    public void onNullData() {
    }
}
