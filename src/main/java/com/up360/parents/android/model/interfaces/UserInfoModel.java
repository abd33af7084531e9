/*
 * Declares the personal-information requests: verification codes, relation lists, child binding,
 * password reset, account and user lookups, phone and birthday updates, feedback questions and the
 * verification image. Every method returns void, so no result comes back from the call itself.
 */
package com.up360.parents.android.model.interfaces;

import android.content.Context;

import com.up360.parents.android.bean.UserInfoBeans;

import java.util.ArrayList;

/**
 * 个人信息相关的请求
 */
public interface UserInfoModel {

    void getAuthCode(String phoneNum,String launchType);
    void getRelationList();
    void ValidateAuthCode(String authCode,String phone);
    void bindingChild(String childLoginNum,String relationId,String launchType);
    void registerBindingStudent(ArrayList<UserInfoBeans>accountList);
    void requestRestPasswdInfo(String loginNum,String phoneNum ,String authCode,String password);
    void getUserInfo(Context context, boolean mask);
    void getAccountInfo(long userId);
    void getUserInfoByAccount( String token);

    void updatePhoneNumber(String phone, String code);//修改绑定手机号

    void updateBrithday(String birthDate);//修改生日

    void getFeedbackQuestions();//常见问题反馈的问题获取

    void getVerifyImage();//验证码图片获取 URL

    /**
     * Takes an SMS code and an image verification code side by side as Strings, so callers must
     * keep the parameter order exactly.
     */
    void getMessagePhoneNumber(String userLoginNumber,String mobilePhone,String messageCode,String verifyImageCode,String launchType );//获取短信验证码
}
