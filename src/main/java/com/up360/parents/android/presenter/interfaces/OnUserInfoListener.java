/*
 * Declares the personal-information callbacks: success callbacks for feedback questions, the
 * verify image, SMS codes, auth codes, child and registration binding, relations, user and account
 * lookups, password reset, and phone and birthday updates, plus onFaild and onNullData.
 */
package com.up360.parents.android.presenter.interfaces;

import com.up360.parents.android.bean.FeedbackQuestionBean;
import com.up360.parents.android.bean.GenearChild;
import com.up360.parents.android.bean.GetMessagePhoneNumBean;
import com.up360.parents.android.bean.MAccountBean;
import com.up360.parents.android.bean.RelationBean;
import com.up360.parents.android.bean.UserInfoBeans;

import java.util.ArrayList;

public interface OnUserInfoListener {
    void onGetFeedbackQuestionsSuccess(ArrayList<FeedbackQuestionBean> feedbackQuestionBeenList);

    void  onGetVerifyImageSuccess(String imgUrl);

    void onGetMessagePhoneSuccess(GetMessagePhoneNumBean getMessagePhoneNumBean);

    /**
     * The code arrives as a String, while onValidateAuthCodeSuccess carries nothing.
     */
    void onGetAuthCodeSuccess(String code);

    void onValidateAuthCodeSuccess();

    void onBindingChildSuccess(GenearChild genearChild);

    void onRegisterBindingSuccess();

    void onGetRelationSuccess(ArrayList<RelationBean> relationBeenList);
    void onFaild();

    void onGetUserinfoSuccess(UserInfoBeans userInfoBeens);

    /**
     * This callback and onGetMAccount both deliver an MAccountBean, so an implementer can tell
     * them apart only by which one fires.
     */
    void onGetUserInfoByAccount(MAccountBean mAccountBean);

	void onNullData();

    void onResetPassword();

    void onGetMAccount(MAccountBean mAccountBeen);

    void onUpdatePhoneNumberSuccess();

    void onUpdateBrithdaySuccess();

}
