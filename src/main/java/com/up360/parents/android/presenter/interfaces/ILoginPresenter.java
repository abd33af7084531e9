/*
 * Declares login presenter actions: captcha login, installing a user as the session, and
 * registration.
 */
package com.up360.parents.android.presenter.interfaces;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.bean.UserInfoBeans;

/**
 * 登录
 *
 */
public interface ILoginPresenter {

    void login(String username, String password, String loginCaptcha);

    void loginInstall(UserInfoBean userInfoBean);

    /** The older bean of a registration reply, installed as the session like a login's. */
    default void loginInstall(UserInfoBeans userInfoBeans) {
        // Converts through a JSON round trip, so only fields with matching names in UserInfoBean
        // carry over.
        loginInstall(JSON.parseObject(JSON.toJSONString(userInfoBeans), UserInfoBean.class));
    }


    void loginRegister();

}
