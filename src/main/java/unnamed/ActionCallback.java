package unnamed;

import com.up360.parents.android.bean.ActivityNotificationBean;
import com.up360.parents.android.bean.AutonomousStudyStateListBean;
import com.up360.parents.android.bean.ChildInfoBuyVipBean;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.EncryptRtmTokenResult;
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
import com.up360.parents.android.bean.ValidateAccountBean;
import com.up360.parents.android.bean.VipBuyNotiesBean;
import com.up360.parents.android.bean.VipHomePageBean;
import com.up360.parents.android.bean.VipOrderBean;
import com.up360.parents.android.bean.VipServiceBeans;
import com.up360.parents.android.bean.VipServiceDetail;

import java.util.ArrayList;

/**
 * Every method is a concrete no-op, so a subclass overrides only the events it needs. Any other
 * event reaches the empty base body and is dropped. The class is abstract, so it is only used
 * through a subclass, often an anonymous one.
 */
public abstract class ActionCallback {
    public void onStudyReportLoaded(StudyReportBean bean) {
    }

    public void onStudyReportUpdated(StudyReportBean bean) {
    }

    public void onAccountLoaded(MAccountBean bean) {
    }

    /**
     * The user-info hooks all take a UserInfoBean but are separate methods. Overriding one never
     * receives calls made to another, so override the one the caller invokes.
     */
    public void onUserInfoLoaded(UserInfoBean bean) {
    }

    public void onClassListLoaded(ArrayList<ClassBean> beans) {
    }

    public void onStudentSignLoaded(StudentSignBean bean) {
    }

    public void onStudentSignSubmitted(StudentSignBean bean) {
    }

    public void onUserListLoaded(ArrayList<UserInfoBean> userInfoBeans) {
    }

    public void onAccountValidated(ValidateAccountBean bean) {
    }

    public void onAccountValidateSubmitted(ValidateAccountBean bean) {
    }

    public void onVipBuyNoticesLoaded(VipBuyNotiesBean bean) {
    }

    public void onVipServicesLoaded(VipServiceBeans beans) {
    }

    public void onVipServiceDetailLoaded(VipServiceDetail detail) {
    }

    public void onActivityNotificationLoaded(ActivityNotificationBean bean) {
    }

    public void onStatusLoaded(StatusBean bean) {
    }

    /**
     * onFlagUpdated, onFlagSaved, onStateChanged and onVisibilityChanged share one boolean
     * signature. Overriding the wrong one still compiles but is never reached by calls to the
     * others.
     */
    public void onFlagUpdated(boolean value) {
    }

    public void onStudyModuleInfoLoaded(StudyModuleInfoBean bean) {
    }

    public void onUserInfoUpdated(UserInfoBean bean) {
    }

    public void onStatusUpdated(StatusBean bean) {
    }

    public void onUserInfoSaved(UserInfoBean bean) {
    }

    public void onFlagSaved(boolean value) {
    }

    public void onCodeReceived(int code) {
    }

    /**
     * This hook, onTextLoaded and onErrorMessage all take a String but are distinct. A message
     * sent to one is not seen by overrides of the others.
     */
    public void onMessageReceived(String message) {
    }

    public void onStateChanged(boolean state) {
    }

    public void onRequestStarted() {
    }

    public void onStringLoaded(StringBean stringBean) {
    }

    public void onRtmTokenLoaded(EncryptRtmTokenResult result) {
    }

    public void onDataCleared() {
    }

    public void onResultReceived(CheckFreeItemBean bean) {
    }

    public void onCompleted() {
    }

    public void onCancelled() {
    }

    public void onRetry() {
    }

    public void onLoadFinished() {
    }

    public void onUserInfoRefreshed(UserInfoBean bean) {
    }

    public void onActivityNotificationUpdated(ActivityNotificationBean bean) {
    }

    public void onEmptyResult() {
    }

    public void onUserInfoFetched(UserInfoBean bean) {
    }

    public void onNetworkError() {
    }

    public void onTimeout() {
    }

    public void onPhoneNumberLoaded(GetMessagePhoneNumBean bean) {
    }

    public void onLoginRequired() {
    }

    public void onRelationsLoaded(ArrayList<RelationBean> items) {
    }

    public void onRestarted() {
    }

    public void onFinished() {
    }

    /**
     * Both arguments arrive together and the default ignores them. An override must decide how to
     * treat the bean when success is false.
     */
    public void onUCoinLoaded(UCoinBean bean, boolean success) {
    }

    public void onLoadingChanged(boolean isLoading) {
    }

    public void onStatusChecked(StatusBean bean) {
    }

    public void onCleared() {
    }

    public void onClassLoaded(ClassBean classBean) {
    }

    public void onUserInfoBound(UserInfoBean bean) {
    }

    public void onVipOrderLoaded(VipOrderBean bean) {
    }

    public void onAccountUpdated(MAccountBean bean) {
    }

    public void onTextLoaded(String message) {
    }

    public void onDialogDismissed() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * This has the same two-string shape as onNamePairLoaded. Here the order is key then value;
     * there it is title then value.
     */
    public void onPairLoaded(String key, String value) {
    }

    public void onAutonomousStudyStatesLoaded(AutonomousStudyStateListBean bean) {
    }

    public void onRefreshed() {
    }

    public void onHomeworkStatisticsLoaded(ArrayList<HomeworkStatisticBean> items) {
    }

    public void onChildInfoLoaded(ChildInfoBuyVipBean bean) {
    }

    public void onUserInfoSelected(UserInfoBean info) {
    }

    public void onUserListUpdated(ArrayList<UserInfoBean> users) {
    }

    public void onNamePairLoaded(String title, String value) {
    }

    public void onErrorMessage(String message) {
    }

    public void onReadTimeLoaded(ReadTimeBean bean) {
    }

    public void onIndexAdsLoaded(IndexAdsBean bean) {
    }

    public void onDataReady() {
    }

    public void onVipHomePageLoaded(VipHomePageBean vipHomePageBean) {
    }

    public void onFeedbackQuestionsLoaded(ArrayList<FeedbackQuestionBean> items) {
    }
}
