/*
 * Holds empty result hooks for account, child, class, VIP and home-page data, so a subclass
 * overrides only what its screen needs and the rest do nothing. Every method except the boolean
 * overload of setRegisterBindingStudentView has an empty body. That overload is the only place
 * where one hook calls another. Failures come through separate hooks that carry nothing, an int
 * code, a bean or a String, and none of them forwards to the others.
 */
package com.up360.parents.android.activity.interfaces;

import com.up360.parents.android.bean.ActivityNotificationBean;
import com.up360.parents.android.bean.AutonomousStudyStateListBean;
import com.up360.parents.android.bean.ChildInfoBuyVipBean;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.FeedbackQuestionBean;
import com.up360.parents.android.bean.GetMessagePhoneNumBean;
import com.up360.parents.android.bean.HomeworkStatisticBean;
import com.up360.parents.android.bean.IndexAdsBean;
import com.up360.parents.android.bean.MAccountBean;
import com.up360.parents.android.bean.ReadTimeBean;
import com.up360.parents.android.bean.RelationBean;
import com.up360.parents.android.bean.StatusBean;
import com.up360.parents.android.bean.StringBean;
import com.up360.parents.android.bean.StudentSignBean;
import com.up360.parents.android.bean.StudyModuleInfoBean;
import com.up360.parents.android.bean.StudyReportBean;
import com.up360.parents.android.bean.UCoinBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.bean.UserInfoBeans;
import com.up360.parents.android.bean.ValidateAccountBean;
import com.up360.parents.android.bean.VipBuyNotiesBean;
import com.up360.parents.android.bean.VipOrderBean;
import com.up360.parents.android.bean.VipServiceBeans;
import com.up360.parents.android.bean.VipServiceDetail;

import java.util.ArrayList;

/**
 * Abstract with no abstract methods: it cannot be constructed directly, but a subclass may
 * override nothing at all.
 */
public abstract class IUserInfoView {
    public void setUserInfo(UserInfoBean userInfo) {
    }

    public void setUserInfoByAccount(MAccountBean mAccountBean) {
    }

    public void showError() {
    }

    public void nullData() {
    }

    public void getVerifyImageFailed() {
    }

    /**
     * Gets two Strings in one call; the default discards both.
     */
    public void setVerifyImage(String verifyUrl, String mToken) {
    }

    public void onGetFail() {
    }

    /**
     * The int code is passed through as is; nothing here maps it to onGetFail or showError.
     */
    public void onResponseError(int errorCode) {

    }

    public void setRealtionList(ArrayList<RelationBean> relationBeen) {
    }

    public void setBindingChild(UserInfoBean userInfoBean) {
    }

    public void setMessagePhoneNumber(GetMessagePhoneNumBean messagePhoneNumber) {

    }

    public void setUpdatePhoneNumber() {

    }

    public void setBrithday() {

    }

    public void resetPassword() {
    }

    public void setAuthCode() {
    }

    public void setValidateAuthCode() {

    }

    public void onGetValidateAccount(ValidateAccountBean validateAccountBean) {

    }

    /**
     * Failure receives the same ValidateAccountBean type as success, so an override of this hook
     * still has a bean to read.
     */
    public void onGetValidateAccountFail(ValidateAccountBean validateAccountBean) {

    }

    public void onGetNewPassworidSuccess(UserInfoBean userInfoBean) {
    }

    public void onRegisterSuccess(UserInfoBean userInfoBean) {
    }

    public void setRegisterView(UserInfoBeans userInfoBeans) {
    }

    public void onMatchUser(UserInfoBean userInfoBean) {
    }

    /**
     * Besides direct calls, also runs from the boolean overload below whenever its flag is true.
     */
    public void setRegisterBindingStudentView() {
    }
    /**
     * Overload of setRegisterBindingStudentView with a flag (true when the binding was made); a
     * view that overrides only the no-argument version hears of a binding made.
     */
    public void setRegisterBindingStudentView(boolean needShowKaiTong) {
        // A false flag falls through with no call at all. So true runs
        // setRegisterBindingStudentView() once, and false does nothing unless a subclass overrides
        // this overload.
        if (needShowKaiTong) {
            // A subclass that overrides both overloads and calls super here makes the no-argument
            // version run as well, so that override must not repeat the same work.
            setRegisterBindingStudentView();
        }
    }

    public void onAddChild(UserInfoBean userInfoBean) {
    }

    public void onScanQRCodeResult(String url) {
    }

    public void onJoinClass(StatusBean statusBean) {
    }

    /**
     * Reports the outcome as a boolean rather than through a separate failure hook; an override
     * must check ok, and onSendVcodeVms works the same way.
     */
    public void onJoinClassSms(boolean ok) {
    }

    public void onAdviceFeedback() {
    }

    public void onAvatarSave() {

    }

    public void onGetDuibaLoginUrl(String url) {
    }

    public void onSendVcodeVms(boolean ok) {
    }

    public void onGetChildrenSuccess(ArrayList<UserInfoBean> userInfoBean) {
    }

    public void onCheckStudentInClass(ClassBean classBean) {
    }

    public void onGetSystemMatchChildrenSuccess(ArrayList<UserInfoBean> userInfoBeen) {
    }

    public void onGetStudentSignHistory(StudentSignBean studentSignBean) {

    }

    public void onGetStudentSign(StudentSignBean studentSignBean) {

    }

    public void onCheckPhoneNumber(StatusBean statusBean) {

    }

    public void onGetHomeworkStatistics(ArrayList<HomeworkStatisticBean> homeworkStatisticBeen) {

    }

    public void onGetSearchClass(ArrayList<ClassBean> classBeen) {
    }

    public void onSuccessUpPic(StringBean stringBean) {
    }

    public void onGetChildInfoSuccess(UserInfoBean infoPageBean) {
    }

    public void onGetFeedbackQuestionsSuccess(ArrayList<FeedbackQuestionBean> feedBackBeen) {

    }

    //积分 u币
    public void onGetIndexPointUcoin(StudyReportBean studyReportBean) {

    }

    /**
     * Shares StudyReportBean with onGetIndexPointUcoin above; overriding one does not deliver the
     * other's result.
     */
    public void onGetIndexStudyReport(StudyReportBean studyReportBean) {

    }

    /**
     * The boolean arrives alongside the bean; the default ignores both.
     */
    public void onBuyUCoin(UCoinBean uCoinBean, boolean isAdvance) {

    }

    //立即开通
    public void onGetChildBuyVip(ChildInfoBuyVipBean infoBuyVipBean) {

    }

    public void onGetVipBuyNotes(VipBuyNotiesBean vipBuyNotiesBean) {

    }

    /**
     * Gets a URL and a version String together in one call.
     */
    public void onGetDoHomeworkPageVersionSuccess(String url, String version) {

    }

    public void onCreateVipOrder(VipOrderBean vipOrderBeen) {

    }

    /**
     * Failure carries only a String, while onCreateVipOrder gets a VipOrderBean; the two are
     * separate hooks.
     */
    public void onCreateVipOrderFailed(String error) {

    }

    /**
     * The parameter named isPayed is a StatusBean, not a boolean.
     */
    public void onQueryVipOrder(StatusBean isPayed) {

    }

    public void onGetIndexAds(IndexAdsBean indexAdsBean) {

    }

    public void onGetIndexModuleInfo(StudyModuleInfoBean studyModuleInfoBeen) {

    }

    public void onGetVipServices(VipServiceBeans serviceBean) {

    }

    public void onGetVipServiceDetail(VipServiceDetail vipServiceDetail) {

    }

    /**
     * This hook and onActivityNotificationSuccess both take ActivityNotificationBean, so which
     * hook fires is the only difference an override sees.
     */
    public void onIndexPopup(ActivityNotificationBean indexPopupBeen) {
    }

    public void onActivityNotificationSuccess(ActivityNotificationBean activityNotificationBean) {
    }

    //查询个人帐号(包含幼儿园)
    public void onGetMAccount(MAccountBean bean) {
    }

    public void onGetEnglishSpeakReadTime(ReadTimeBean readTimeBean) {

    }

    //自主学习
    public void onGetAutonomousStudyStateListSuccess(AutonomousStudyStateListBean bean) {

    }
}
