/*
 * Base callback whose every method has a do-nothing default, so a subclass overrides only the
 * replies it cares about. The hooks in the first group are mostly empty. Many later reply methods
 * pass their argument, unchanged and in a fixed order, to one or more differently named hooks, so
 * a screen that overrides any of those names still receives the data. The class holds no fields,
 * so no state is shared and methods may be called in any order. Overriding a forwarding method
 * without calling super stops its forwards.
 */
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
 * Abstract although no method is abstract, so it is only used through a subclass.
 */
public abstract class ActionCallback {
    public void onStudyReportLoaded(StudyReportBean bean) {
    }

    public void onStudyReportUpdated(StudyReportBean bean) {
    }

    public void onAccountLoaded(MAccountBean bean) {
    }

    /**
     * Passes the same bean to onGetUserInfo and then onUserInfo; a subclass overriding both sees
     * them in that order, once per call.
     */
    public void onUserInfoLoaded(UserInfoBean bean) {
        onGetUserInfo(bean);
        onUserInfo(bean);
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

    /**
     * Forwards the same services object to onGetVipServices, then onServiceList, so either name
     * receives it.
     */
    public void onVipServicesLoaded(VipServiceBeans beans) {
        onGetVipServices(beans);
        onServiceList(beans);
    }

    public void onVipServiceDetailLoaded(VipServiceDetail detail) {
        onServiceDetail(detail);
    }

    public void onActivityNotificationLoaded(ActivityNotificationBean bean) {
    }

    public void onStatusLoaded(StatusBean bean) {
    }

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
     * Not reached from onUCoinBought, which forwards to onBuyUCoin instead.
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

    public void onPairLoaded(String key, String value) {
    }

    /**
     * onAutonomousStudyStateListLoaded further down is a separate empty hook; neither calls the
     * other.
     */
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

    /**
     * Forwards to onGetVipHomePage; overriding this one without calling super means
     * onGetVipHomePage is never reached.
     */
    public void onVipHomePageLoaded(VipHomePageBean vipHomePageBean) {
        onGetVipHomePage(vipHomePageBean);
    }

    public void onRelationListLoaded(ArrayList<RelationBean> relations) {
    }

    /**
     * Hands the list on to onFeedbackQuestions unchanged.
     */
    public void onFeedbackQuestionsLoaded(ArrayList<FeedbackQuestionBean> items) {
        onFeedbackQuestions(items);
    }

    /*
     * The replies under the names ParentApiClient calls that the hooks above lack; each hands the
     * data on to the hooks the screens override for it (their names differ screen by screen), which
     * follow as empty defaults.
     */
    public void onAccountDeleted(boolean data) {
    }

    public void onAccountInvalid(ValidateAccountBean data) {
    }

    public void onAccountValid(ValidateAccountBean data) {
    }

    public void onAgoraRtmTokenLoaded(EncryptRtmTokenResult data) {
    }

    public void onAuthCodeSendFailed() {
    }

    /**
     * Carries no data and only triggers onValidateSuccess, so an override of that hook runs when
     * the code is sent.
     */
    public void onAuthCodeSent() {
        onValidateSuccess();
    }

    public void onAuthCodeValidated() {
    }

    public void onAutonomousStudyStateListLoaded(AutonomousStudyStateListBean data) {
    }

    /**
     * Calls onRefresh before onUpdateAvatarSuccess, so a subclass overriding both refreshes first
     * and reports success second.
     */
    public void onAvatarUpdated() {
        onRefresh();
        onUpdateAvatarSuccess();
    }

    public void onBirthdayUpdated() {
        onUpdateBirthdaySuccess();
    }

    /**
     * onAddChild and onBindChild each receive the bean only from their own reply;
     * onChildBindingConflict forwards nothing.
     */
    public void onChildAdded(UserInfoBean data) {
        onAddChild(data);
    }

    public void onChildBindingConflict(UserInfoBean data) {
    }

    public void onChildBound(UserInfoBean data) {
        onBindChild(data);
    }

    public void onChildBuyVipLoaded(ChildInfoBuyVipBean data) {
    }

    /**
     * Forwards the boolean result unchanged to onRemoveClassResult.
     */
    public void onChildClassRemoved(boolean data) {
        onRemoveClassResult(data);
    }

    public void onChildInformationLoaded(UserInfoBean data) {
    }

    /**
     * Fans the same list instance out to five hooks in turn; since none copies it, a change one
     * hook makes to the list is seen by the hooks after it. The onAction call picks the ArrayList
     * overload from the argument's static type.
     */
    public void onChildrenLoaded(ArrayList<UserInfoBean> data) {
        onAction(data);
        onChildUsersLoaded(data);
        onChildrenList(data);
        onGetChildren(data);
        onStudentsLoaded(data);
    }

    /**
     * onStatus is also reached from onVipOrderQueried, so an override of onStatus gets both
     * class-join and order-query results and has only the StatusBean to tell them apart.
     */
    public void onClassJoined(StatusBean data) {
        onStatus(data);
    }

    /**
     * Uses the boolean overload of onSuccess; onCommonSettingSaved reaches the no-argument one and
     * onVipBuyNotiesLoaded the VipBuyNotiesBean one, so each onSuccess override only sees its own
     * kind of reply.
     */
    public void onClassJoinedBySms(boolean data) {
        onSuccess(data);
    }

    public void onClassesSearched(ArrayList<ClassBean> data) {
    }

    public void onCommonSettingSaved() {
        onSuccess();
    }

    public void onDuibaLoginUrlLoaded(String data) {
    }

    public void onEnglishSpeakReadTimeLoaded(ReadTimeBean data) {
    }

    public void onFeedbackSubmitted() {
    }

    /**
     * Resolves onAction to its CheckFreeItemBean overload, then passes the same bean to
     * onCheckFreeItem and onCheckFreeItemLoaded.
     */
    public void onFreeItemChecked(CheckFreeItemBean data) {
        onAction(data);
        onCheckFreeItem(data);
        onCheckFreeItemLoaded(data);
    }

    /**
     * Passes both strings on in the same order, the first as onPageVersion's version and the
     * second as its url.
     */
    public void onHomeworkPageVersionLoaded(String arg0, String arg1) {
        onPageVersion(arg0, arg1);
    }

    public void onIndexLoadFailed() {
    }

    /**
     * Fans out to five hooks; the fourth, onStudyModuleInfoLoaded, is also one of the plain hooks
     * above, so an override of it fires for this reply as well as for any direct call.
     */
    public void onIndexModuleLoaded(StudyModuleInfoBean data) {
        onModuleInfo(data);
        onModuleInfoLoaded(data);
        onModuleStatus(data);
        onStudyModuleInfoLoaded(data);
        onGetModuleInfo(data);
    }

    /**
     * Calls onIndexPointUcoin first, then onPointsLoaded, which is an empty default of its own and
     * not a further forward.
     */
    public void onIndexPointUcoinLoaded(StudyReportBean data) {
        onIndexPointUcoin(data);
        onPointsLoaded(data);
    }

    public void onPointsLoaded(StudyReportBean data) {
    }

    public void onIndexPopupLoaded(ActivityNotificationBean data) {
    }

    /**
     * onReportLoaded is the empty default declared just after, so this chain ends there.
     */
    public void onIndexStudyReportLoaded(StudyReportBean data) {
        onReportLoaded(data);
    }

    public void onReportLoaded(StudyReportBean data) {
    }

    public void onInvoiceApplied() {
    }

    /**
     * Separate from onAccountLoaded at the top; neither forwards to the other, so a screen must
     * override the one its reply reaches.
     */
    public void onMAccountLoaded(MAccountBean data) {
    }

    public void onMessagePhoneNumberLoaded(GetMessagePhoneNumBean data) {
    }

    public void onNewPasswordSet(UserInfoBean data) {
    }

    public void onPasswordResetRequested() {
    }

    public void onPhoneNumberChecked(StatusBean data) {
    }

    public void onPhoneUpdated() {
    }

    public void onPictureUploaded(StringBean data) {
    }

    /**
     * Forwards the scanned string to onScanLoginResult unchanged.
     */
    public void onQrCodeScanResult(String data) {
        onScanLoginResult(data);
    }

    public void onRegisterBindingStudent(boolean data) {
    }

    public void onRegistered(UserInfoBean data) {
    }

    /**
     * Forwards the integer untouched to onFailed and then onRequestFailed; it is not inspected
     * here.
     */
    public void onResult100(int data) {
        onFailed(data);
        onRequestFailed(data);
    }

    /**
     * Sends the class to four hooks, the last being onClassChecked, an empty default declared just
     * below.
     */
    public void onStudentClassChecked(ClassBean data) {
        onCheckStudentClass(data);
        onCheckStudentInClass(data);
        onStudentClassResult(data);
        onClassChecked(data);
    }

    public void onClassChecked(ClassBean data) {
    }

    public void onStudentSignHistoryLoaded(StudentSignBean data) {
    }

    public void onSystemMatchChildrenLoaded(ArrayList<UserInfoBean> data) {
    }

    public void onThirdPartyBound() {
    }

    public void onThirdPartyUnbound() {
    }

    /**
     * Keeps argument order: the bean becomes onBuyUCoin's bean and the flag its isBuySuc.
     */
    public void onUCoinBought(UCoinBean arg0, boolean arg1) {
        onBuyUCoin(arg0, arg1);
    }

    public void onUserInfoByAccountLoaded(MAccountBean data) {
    }

    public void onVerifyImageFailed() {
    }

    public void onVerifyImageLoaded(String arg0, String arg1) {
    }

    /**
     * Passes the notices bean to the VipBuyNotiesBean overload of onSuccess; it does not reach
     * onVipBuyNoticesLoaded above.
     */
    public void onVipBuyNotiesLoaded(VipBuyNotiesBean data) {
        onSuccess(data);
    }

    /**
     * Forwards the created order to onVipOrder; onVipOrderLoaded above is a separate empty hook
     * not called from here.
     */
    public void onVipOrderCreated(VipOrderBean data) {
        onVipOrder(data);
    }

    /**
     * Hands the message text to onPrompt.
     */
    public void onVipOrderMessage(String data) {
        onPrompt(data);
    }

    /**
     * Reaches three hooks with the same StatusBean: onGetOrderStatus, the shared onStatus, then
     * onVipOrderStatus.
     */
    public void onVipOrderQueried(StatusBean data) {
        onGetOrderStatus(data);
        onStatus(data);
        onVipOrderStatus(data);
    }

    /**
     * Forwards the flag to onCodeRequestResult as its success parameter.
     */
    public void onVoiceCodeSent(boolean data) {
        onCodeRequestResult(data);
    }

    /**
     * The two onAction overloads are chosen at compile time by argument type: onChildrenLoaded
     * reaches this list version and onFreeItemChecked the CheckFreeItemBean one.
     */
    public void onAction(ArrayList<UserInfoBean> userInfoBeans) {
    }

    public void onAction(CheckFreeItemBean itemBean) {
    }

    public void onAddChild(UserInfoBean userInfoBean) {
    }

    public void onBindChild(UserInfoBean userInfoBean) {
    }

    public void onBuyUCoin(UCoinBean bean, boolean isBuySuc) {
    }

    public void onCheckFreeItem(CheckFreeItemBean checkFreeItemBean) {
    }

    public void onCheckFreeItemLoaded(CheckFreeItemBean mt) {
    }

    public void onCheckStudentClass(ClassBean b) {
    }

    public void onCheckStudentInClass(ClassBean result) {
    }

    public void onChildUsersLoaded(ArrayList<UserInfoBean> users) {
    }

    public void onChildrenList(ArrayList<UserInfoBean> data) {
    }

    public void onCodeRequestResult(boolean success) {
    }

    /**
     * Receives the integer from onResult100 alongside onRequestFailed.
     */
    public void onFailed(int functionId) {
    }

    public void onFeedbackQuestions(ArrayList<FeedbackQuestionBean> data) {
    }

    public void onGetChildren(ArrayList<UserInfoBean> children) {
    }

    public void onGetOrderStatus(StatusBean status) {
    }

    public void onGetUserInfo(UserInfoBean userInfoBean) {
    }

    public void onGetVipHomePage(VipHomePageBean bizData) {
    }

    public void onIndexPointUcoin(StudyReportBean studyReportBean) {
    }

    public void onModuleInfo(StudyModuleInfoBean data) {
    }

    public void onGetModuleInfo(StudyModuleInfoBean data) {
    }

    public void onModuleInfoLoaded(StudyModuleInfoBean bean) {
    }

    public void onModuleStatus(StudyModuleInfoBean studyModuleBean) {
    }

    public void onPageVersion(String version, String url) {
    }

    public void onRefresh() {
    }

    public void onRemoveClassResult(boolean result) {
    }

    public void onScanLoginResult(String result) {
    }

    public void onStatus(StatusBean status) {
    }

    public void onStudentClassResult(ClassBean classBean) {
    }

    public void onStudentsLoaded(ArrayList<UserInfoBean> students) {
    }

    public void onSuccess(VipBuyNotiesBean vipBuyNotiesBean) {
    }

    public void onSuccess(boolean success) {
    }

    public void onUpdateAvatarSuccess() {
    }

    public void onUpdateBirthdaySuccess() {
    }

    public void onUserInfo(UserInfoBean bean) {
    }

    public void onValidateSuccess() {
    }

    public void onVerifyImageCleared() {
    }

    /**
     * The no-argument overload, reached from onCommonSettingSaved.
     */
    public void onSuccess() {
    }

    public void onGetVipServices(VipServiceBeans beans) {
    }

    public void onServiceList(VipServiceBeans beans) {
    }

    public void onServiceDetail(VipServiceDetail detail) {
    }

    public void onRequestFailed(int requestId) {
    }

    public void onVipOrder(VipOrderBean order) {
    }

    public void onPrompt(String promptText) {
    }

    public void onVipOrderStatus(StatusBean status) {
    }
}
