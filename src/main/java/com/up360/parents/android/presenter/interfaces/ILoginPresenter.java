package com.up360.parents.android.presenter.interfaces;

import com.up360.parents.android.bean.UserInfoBean;

/**
 * 登录
 *
 */
public interface ILoginPresenter {

    void login(String username, String password, String loginCaptcha);

    void loginInstall(UserInfoBean userInfoBean);


    void loginRegister();

}
