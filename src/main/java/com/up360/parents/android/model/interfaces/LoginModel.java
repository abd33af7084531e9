/*
 * Declares install login for a user, mobile-and-password login with a phone id, bound parent
 * accounts listing and registration.
 */
package com.up360.parents.android.model.interfaces;

import com.up360.parents.android.bean.UserInfoBean;

public interface LoginModel {
    public void loginInstall(UserInfoBean user);
    public void login(String mobile, String password, String phoneId);
    public void getBindingParentsAccountList();
    public void loginRegister();
}
