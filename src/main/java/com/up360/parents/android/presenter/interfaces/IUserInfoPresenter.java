/*
 * Declares the personal-information operations a presenter offers, matching each UserInfoModel
 * request with the same parameter types, plus getMySubjectList. getMySubjectList is the only
 * method here that returns a value directly, a List of SubjectBean.
 */
package com.up360.parents.android.presenter.interfaces;

import android.content.Context;

import com.up360.parents.android.bean.SubjectBean;
import com.up360.parents.android.bean.UserInfoBeans;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：个人信息相关
 */
public interface IUserInfoPresenter {

    /**
     * The second argument is named smsType here while UserInfoModel calls it launchType. Both
     * arguments are Strings, so the compiler cannot catch swapped arguments.
     */
    void getAuthCode(String phone,String smsType);

    void ValidateAuthCode( String authCode,String phone);

    void bindingChild(String childLoginNum,String relationId,String launchType);

    void registerBindingStudent(ArrayList<UserInfoBeans>accountIdList);
    void getRelationList();

    void requestRestPasswdInfo(String loginNum,String phoneNum ,String authCode,String password);

    void getUserInfo(Context context, boolean mask);

    void getUserInfoByAccount( String token);

    void getAccountInfo(long userId);
    List<SubjectBean> getMySubjectList();

    void updatePhoneNumber(String phone, String code);//修改绑定手机号

    void updateBrithday(String birthDate);//修改生日

    void getFeedbackQuestions();//常见问题反馈的问题获取

    void getVerifyImage();//验证码图片获取 URL

    void getMessagePhoneNumber(String userLoginNumber,String mobilePhone,String messageCode,String verifyImageCode,String launchType );//获取短信验证码
}
