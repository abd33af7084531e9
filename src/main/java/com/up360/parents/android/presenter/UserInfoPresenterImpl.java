/*
 * Sends the parent app's account, child, class, VIP, sign-in, study-report and verification-code
 * requests, and turns their replies into calls on one IUserInfoView. Each public request method
 * puts its fields in a map and wraps it with JsonBuildUtils.getConsMapJson as the single moJson
 * body parameter. It then posts that body through HttpNewUtils together with an R.id and the
 * inherited handler. handleMessage switches on that same R.id, reads msg.obj as a ResponseResult,
 * and on result 1 hands the typed data to the view or caches it in mSPU. Several branches write
 * mSPU keys that later calls read back, so the cached paths depend on an earlier successful reply.
 */
package com.up360.parents.android.presenter;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.MD5Util;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.ILoginView;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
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
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.StatusBean;
import com.up360.parents.android.bean.StringBean;
import com.up360.parents.android.bean.StudentSignBean;
import com.up360.parents.android.bean.StudyModuleInfoBean;
import com.up360.parents.android.bean.StudyReportBean;
import com.up360.parents.android.bean.UCoinBean;
import com.up360.parents.android.bean.RegisterBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.bean.UserInfoBeans;
import com.up360.parents.android.bean.ValidateAccountBean;
import com.up360.parents.android.bean.VipBuyNotiesBean;
import com.up360.parents.android.bean.VipOrderBean;
import com.up360.parents.android.bean.VipServiceBeans;
import com.up360.parents.android.bean.VipServiceDetail;
import com.up360.parents.android.config.HttpRequestSwitch;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.dbcache.MsgDbHelper;
import com.up360.parents.android.presenter.interfaces.ILoginPresenter;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.InputValidateUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.JsonParseUtils;
import com.up360.parents.android.utils.LogUtil;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.UPUtility;
import com.up360.parents.android.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BasePresenter, from which it takes the mSPU store and the handler passed to every
 * HttpNewUtils request. Replies come back through the handleMessage override below, never through
 * the request methods themselves, so each request method returns before its result is known.
 */
public class UserInfoPresenterImpl extends BasePresenter {

    /**
     * Receives every result, both from handleMessage and from the methods that answer straight
     * from the mSPU cache. It is set once in the constructor and never replaced.
     */
    private IUserInfoView userInfoView;
    /**
     * Kept for building request bodies, constructing HttpNewUtils, showing toasts and opening
     * MsgDbHelper. It may differ from the context passed to getUserInfo(Context, boolean), which
     * only logs its argument.
     */
    private Context context;
    private static int debug_tag = 1;
    /**
     * Used only after a successful register reply, where loginInstall is run with the new
     * account's bean.
     */
    private ILoginPresenter iLoginPresenter;
    /**
     * Gate for getValidateAccount. The request is sent only while this object's getValidateAccount
     * field equals HttpRequestSwitch.ON, is closed right after posting, and is reopened by the
     * reply. A second lookup made while one is pending is therefore dropped, not queued.
     */
    private HttpRequestSwitch httpRequestSwitch = new HttpRequestSwitch();

    public UserInfoPresenterImpl(Context context, IUserInfoView userInfoView) {
        super(context);
        this.context = context;
        this.userInfoView = userInfoView;
        // The ILoginView given here declares no members of its own, so this login presenter
        // reports to nobody. Only its own side effects matter, and register relies on it for
        // loginInstall.
        iLoginPresenter = new LoginPresenterImpl(context, new ILoginView() {
        });
    }

    /**
     * Dispatches each reply by msg.what, and every case casts msg.obj to ResponseResult, so a
     * message with one of these ids must carry one. Result 1 means success throughout. Some cases
     * also treat 100 (sent to onResponseError), 0 or 5 specially, while most other failures only
     * toast a non-empty msg. The method returns false on every path, including the early return
     * inside the activity-notification case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.getUserInformaion:
                ResponseResult responseResult = (ResponseResult) msg.obj;
                // On success the current time is stored under refresh_userinfo_time, and the
                // profile is cached both through cachePersonInfo and as JSON under userInfo.
                // getUserInfo(Context, boolean) reads those two keys back, which is what lets it
                // skip the network for the next hour.
                if (responseResult.getResult() == 1) {
                    mSPU.putLongValues("refresh_userinfo_time", System.currentTimeMillis());
                    mSPU.cachePersonInfo((UserInfoBean) responseResult.getData());
                    // DisableCircularReferenceDetect makes fastjson write a repeated object in
                    // full instead of as a $ref pointer, so the stored text parses back into plain
                    // nested beans.
                    mSPU.putStringValues("userInfo", JSON.toJSONString((UserInfoBean) responseResult.getData(), SerializerFeature.DisableCircularReferenceDetect));
                    userInfoView.setUserInfo((UserInfoBean) responseResult.getData());
                } else if (responseResult.getResult() == 100) {
                    userInfoView.onResponseError(R.id.getUserInformaion);
                } else {
                    // Failures whose message is the empty string stay silent; any other message is
                    // toasted as sent.
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            // Uses the same /um/u/info endpoint as getUserInformaion, but the reply is only handed
            // to the view. Looking up a child therefore never overwrites the parent's cached
            // profile or its refresh time.
            case R.id.getChildInformation:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    userInfoView.onGetChildInfoSuccess((UserInfoBean) responseResult.getData());
                } else {
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.getChildren:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    // Stores the whole reply bean, not just the child list. getChildren(boolean)
                    // and getUserInfo(Context, boolean) parse it back and then take getChildren()
                    // from it.
                    mSPU.putStringValues("children_info", JSON.toJSONString((UserInfoBean) responseResult.getData()));
                    userInfoView.onGetChildrenSuccess(((UserInfoBean) responseResult.getData()).getChildren());
                    // Second half of the class-check follow-up. checkStudentInClass stored a
                    // student id under check_student_in_class when that student had a class. Here
                    // the matching child is looked up in the fresh list and, if it has classes,
                    // its request and class list go to collectResponseInfo. The key is cleared
                    // whether or not a match was found, so each stored id triggers this at most
                    // once.
                    if (!TextUtils.isEmpty(mSPU.getStringValues("check_student_in_class"))) {
                        UserInfoBean userInfoBean = null;
                        for (int i = 0; i < ((UserInfoBean) responseResult.getData()).getChildren().size(); i++) {
                            // The stored id is text, so it is parsed with Long.valueOf before
                            // being compared with each child's user id. The first matching child
                            // ends the search.
                            if (((UserInfoBean) responseResult.getData()).getChildren().get(i).getUserId() == Long.valueOf(mSPU.getStringValues("check_student_in_class"))) {
                                userInfoBean = ((UserInfoBean) responseResult.getData()).getChildren().get(i);
                                break;
                            }
                        }
                        if (userInfoBean != null && userInfoBean.getClasses() != null) {
                            // Builds the request body by hand with only the parent id quoted. For
                            // example, parent 12 and student 34 give
                            // {"userId":"12","studentUserId":34}.
                            String request = String.format("{\"userId\":\"%s\",\"studentUserId\":%s}", SystemConstants.USER_ID, userInfoBean.getUserId());
                            collectResponseInfo("/um/u/extraInfo", request, JSON.toJSONString(userInfoBean.getClasses()));
                        }
                        mSPU.putStringValues("check_student_in_class", "");
                    }
                } else if (responseResult.getResult() == 100) {
                    userInfoView.onResponseError(R.id.getChildren);
                } else {
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.getChildBuyVip:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    userInfoView.onGetChildBuyVip((ChildInfoBuyVipBean) responseResult.getData());
                } else if (responseResult.getResult() == 100) {
                    userInfoView.onResponseError(R.id.getVipBuyNoties);
                } else {
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            // Failures are dropped without a toast or a callback, so the view hears only about
            // successes.
            case R.id.getHomeworkStatistics:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    userInfoView.onGetHomeworkStatistics((ArrayList<HomeworkStatisticBean>) responseResult.getData());
                }
                break;
            // Unlike most cases, a failure is also reported to the view, as false, and is
            // additionally toasted when a message exists.
            case R.id.getRegisterBindingStudent:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    userInfoView.setRegisterBindingStudentView(true);
                } else {
                    userInfoView.setRegisterBindingStudentView(false);
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            // Successful data is a JSON string holding image and calledShowNumber. If parsing
            // stops part-way, the fields not yet read stay empty strings and setVerifyImage is
            // still called. For example, a reply with image but no calledShowNumber yields the
            // image and an empty number.
            case R.id.getVerifyImage:
                responseResult = (ResponseResult) msg.obj;
                String verifyImageString = "";
                String calledShowNumber = "";
                if (responseResult.getResult() == 1) {
                    try {
                        JSONObject object = new JSONObject((String) responseResult.getData());
                        verifyImageString = object.getString("image");
                        calledShowNumber = object.getString("calledShowNumber");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    userInfoView.setVerifyImage(verifyImageString, calledShowNumber);
                } else {
                    // On failure the view is told before any toast, and the toast uses showToast
                    // rather than show, unlike most cases.
                    userInfoView.getVerifyImageFailed();
                    if (!TextUtils.isEmpty(responseResult.getMsg())) {
                        ToastUtil.showToast(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.getUpdatePhone:
                responseResult = (ResponseResult) msg.obj;
                // A fixed success toast is shown before the view updates; the server's message is
                // used only on failure.
                if (responseResult.getResult() == 1) {
                    ToastUtil.show(context, "号码更改成功");
                    userInfoView.setUpdatePhoneNumber();
                } else {
                    if (!TextUtils.isEmpty(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.getAutonomousStudyStateList:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    userInfoView.onGetAutonomousStudyStateListSuccess((AutonomousStudyStateListBean) responseResult.getData());
                } else {
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.getStudentSign:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    userInfoView.onGetStudentSign((StudentSignBean) responseResult.getData());
                } else {
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.getStudentSignHistory:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    userInfoView.onGetStudentSignHistory((StudentSignBean) responseResult.getData());
                } else {
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;

            // The view receives the literal "success" on result 1 and the server's msg otherwise,
            // so it must tell the two apart by string content alone.
            case R.id.loginByScanQrCode:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    userInfoView.onScanQRCodeResult("success");
                } else {
                    userInfoView.onScanQRCodeResult(responseResult.getMsg());
                }
                break;
            case R.id.requestRestPasswdInfo:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    userInfoView.resetPassword();
                } else {
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.showToast(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.checkPhoneNumber:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    userInfoView.onCheckPhoneNumber((StatusBean) responseResult.getData());
                } else {
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.getFeedbackQuestions:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    userInfoView.onGetFeedbackQuestionsSuccess((ArrayList<FeedbackQuestionBean>) responseResult.getData());
                } else {
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            // Unlike most cases, any failure toasts msg without checking it first, even when it is
            // empty.
            case R.id.getMessagePhoneNumber:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    GetMessagePhoneNumBean data = (GetMessagePhoneNumBean) responseResult.getData();
                    userInfoView.setMessagePhoneNumber(data);
                } else {
                    ToastUtil.show(context, responseResult.getMsg());
                }
                break;
            case R.id.getUpPic:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    StringBean stringBean = (StringBean) responseResult.getData();
                    userInfoView.onSuccessUpPic(stringBean);
                } else {
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.getAuthCodeValidate:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    userInfoView.setValidateAuthCode();
                } else {
                    if (!TextUtils.isEmpty(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.getMAccount:
                responseResult = (ResponseResult) msg.obj;
                // On failure, null is passed to onGetMAccount before the optional toast, so the
                // view must accept a null account.
                if (responseResult.getResult() == 1) {
                    MAccountBean data = (MAccountBean) responseResult.getData();
                    userInfoView.onGetMAccount(data);
                } else {
                    userInfoView.onGetMAccount(null);
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.showToast(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.getIndexPointUcoin:
                responseResult = (ResponseResult) msg.obj;
                // Unlike getIndexStudyReport and getIndexAds, a failure here does not call
                // onGetFail; it is at most toasted.
                if (responseResult.getResult() == 1) {
                    final StudyReportBean studyReportBean = (StudyReportBean) responseResult.getData();
                    userInfoView.onGetIndexPointUcoin(studyReportBean);
                } else {
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.getIndexStudyReport:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    final StudyReportBean studyReportBean = (StudyReportBean) responseResult.getData();
                    userInfoView.onGetIndexStudyReport(studyReportBean);
                } else {
                    // onGetFail is shared with the getIndexAds failure path, so the view cannot
                    // tell from the call alone which of the two requests failed.
                    userInfoView.onGetFail();
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.getIndexModule:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    final StudyModuleInfoBean studyModuleInfoBean = (StudyModuleInfoBean) responseResult.getData();
                    userInfoView.onGetIndexModuleInfo(studyModuleInfoBean);
                } else {
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.getIndexAds:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    final IndexAdsBean indexAdsBean = (IndexAdsBean) responseResult.getData();
                    userInfoView.onGetIndexAds(indexAdsBean);
                } else {
                    userInfoView.onGetFail();
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.buyUCoin:
                responseResult = (ResponseResult) msg.obj;
                // Result 0 is a handled refusal: the view gets whatever data came back, flagged
                // false, and the message is toasted even if empty. Other non-1 results only toast
                // a non-empty message and never reach the view.
                if (responseResult.getResult() == 1) {
                    userInfoView.onBuyUCoin((UCoinBean) responseResult.getData(), true);
                } else if (responseResult.getResult() == 0) {
                    userInfoView.onBuyUCoin((UCoinBean) responseResult.getData(), false);
                    ToastUtil.show(context, responseResult.getMsg());
                } else {
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.getUserInfoByAccount:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    MAccountBean data = (MAccountBean) responseResult.getData();
                    userInfoView.setUserInfoByAccount(data);
                } else if (responseResult.getResult() == 5) {
                    userInfoView.setUserInfoByAccount(null);
                } else {
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.showToast(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.getIndexPopup:
                responseResult = (ResponseResult) msg.obj;
                // Failures are dropped silently; only a successful popup bean reaches the view.
                if (responseResult.getResult() == 1) {
                    ActivityNotificationBean activityNotificationBean = (ActivityNotificationBean) responseResult
                            .getData();
                    userInfoView.onIndexPopup(activityNotificationBean);
                }
                break;
            case R.id.getDoHomeworkPageVersion:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    // Data is a JSON string that fastjson parses twice, once per field. A missing
                    // field yields null from getString, and that null is passed to the view as is.
                    String version = JSON.parseObject((String) responseResult.getData()).getString("version");
                    String h5ModuleUrl = JSON.parseObject((String) responseResult.getData()).getString("h5ModuleUrl");
                    userInfoView.onGetDoHomeworkPageVersionSuccess(version, h5ModuleUrl);
                }
                break;
            case R.id.getValidateAccount:
                responseResult = (ResponseResult) msg.obj;
                // The switch is reopened before the result is examined, so any reply lets the next
                // getValidateAccount go out. Results other than 1 and 5 reach neither view
                // callback and show no toast.
                httpRequestSwitch.getValidateAccount = HttpRequestSwitch.ON;
                if (responseResult.getResult() == 1) {
                    ValidateAccountBean validateAccountBean = (ValidateAccountBean) responseResult.getData();
                    userInfoView.onGetValidateAccount(validateAccountBean);
                } else if (responseResult.getResult() == 5) {
                    ValidateAccountBean validateAccountBean = (ValidateAccountBean) responseResult.getData();
                    userInfoView.onGetValidateAccountFail(validateAccountBean);
                }
                break;
            case R.id.getNewPassword:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    UserInfoBean bean = (UserInfoBean) responseResult.getData();
                    userInfoView.onGetNewPassworidSuccess(bean);
                } else {
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.register:
                responseResult = (ResponseResult) msg.obj;
                // Order: the account is cached, loginInstall runs on the login presenter, and then
                // the view is told, all with the same reply bean.
                if (responseResult.getResult() == 1) {
                    mSPU.cachePersonInfo((UserInfoBean) responseResult.getData());
                    iLoginPresenter.loginInstall((UserInfoBean) responseResult.getData());
                    userInfoView.onRegisterSuccess((UserInfoBean) responseResult.getData());
                } else {
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.getRegister:
                responseResult = (ResponseResult) msg.obj;
                // The cached UserInfoBean is round-tripped through a JSON string to build the
                // UserInfoBeans the view expects. Only fields whose JSON names exist in both types
                // carry over.
                if (responseResult.getResult() == 1) {
                    mSPU.cachePersonInfo((UserInfoBean) responseResult.getData());
                    userInfoView.setRegisterView(JSON.parseObject(JSON.toJSONString(responseResult.getData()), UserInfoBeans.class));
                } else if (!TextUtils.isEmpty(responseResult.getMsg())) {
                    ToastUtil.show(context, responseResult.getMsg());
                }
                break;
            case R.id.addChild:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    userInfoView.onAddChild((UserInfoBean) responseResult.getData());
                } else {
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.adviceFeedback:
                responseResult = (ResponseResult) msg.obj;
                // Only success reaches the view; a failed feedback post shows nothing.
                if (responseResult.getResult() == 1) {
                    userInfoView.onAdviceFeedback();
                }
                break;
            case R.id.sendVcodeVms:
                responseResult = (ResponseResult) msg.obj;
                // The view is called with true or false on every reply; no message is ever toasted
                // here.
                if (responseResult.getResult() == 1) {
                    userInfoView.onSendVcodeVms(true);
                } else {
                    userInfoView.onSendVcodeVms(false);
                }
                break;
            case R.id.getVipServices:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    userInfoView.onGetVipServices((VipServiceBeans) responseResult.getData());
                } else if (responseResult.getResult() == 100) {
                    userInfoView.onResponseError(R.id.getVipServices);
                } else {
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.getVipServiceDetail:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    // Data is a raw JSON string. An empty one becomes a null detail for the view,
                    // with no parse attempted, and a non-empty one is parsed into VipServiceDetail
                    // through a TypeReference.
                    if (!TextUtils.isEmpty((String)responseResult.getData())){
                        VipServiceDetail vipServiceDetail = JSON.parseObject((String) responseResult.getData(), new TypeReference<VipServiceDetail>(){});
                        userInfoView.onGetVipServiceDetail(vipServiceDetail);
                    }else{
                        userInfoView.onGetVipServiceDetail(null);
                    }
                } else if (responseResult.getResult() == 100) {
                    userInfoView.onResponseError(R.id.getVipServiceDetail);
                } else {
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.createVipOrder:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    // A result of 1 can still be a refused order. A returnCode of "0" sends the
                    // reply msg to onCreateVipOrderFailed, and any other code, null included,
                    // counts as a created order.
                    if ("0".equals(((VipOrderBean) responseResult.getData()).getReturnCode())) {
                        userInfoView.onCreateVipOrderFailed(responseResult.getMsg());
                    } else {
                        userInfoView.onCreateVipOrder((VipOrderBean) responseResult.getData());
                    }
                } else {
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.checkGotoSetting:
                responseResult = (ResponseResult) msg.obj;
                // Only stored, never shown: the status string lands under
                // support_goto_permission_setting for later reads. A failure leaves any earlier
                // value in place.
                if (responseResult.getResult() == 1) {
                    StatusBean statusBean = (StatusBean) responseResult.getData();
                    mSPU.putStringValues("support_goto_permission_setting", statusBean.getStatus());
                }
                break;
            case R.id.getVipBuyNoties:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    userInfoView.onGetVipBuyNotes((VipBuyNotiesBean) responseResult.getData());
                } else if (responseResult.getResult() == 100) {
                    userInfoView.onResponseError(R.id.getVipBuyNoties);
                } else {
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.getActivityNotificationSuccess:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    // Reconciles the server's notification list with MsgDbHelper so that each
                    // popup is shown at most once per its days interval. Each entry is tagged with
                    // the stored userId before the lookup by popId and user. Each reply leads to
                    // at most one shown notification; the case can also call the view with null
                    // several times before that.
                    List<ActivityNotificationBean> activityNotificationBeans = (ArrayList<ActivityNotificationBean>) responseResult.getData();
                    String userId = mSPU.getStringValues("userId");
                    for (final ActivityNotificationBean activityNotificationBean : activityNotificationBeans) {
                        activityNotificationBean.setUserId(userId);
                        final long popId = activityNotificationBean.getPopId();
                        final boolean exists = MsgDbHelper.getInstance(context).selectActivityNotificationIsExist(popId, userId);
                        // Already stored: the stored copies are scanned for the same popId that
                        // has a recorded date. The gap from that date to today, as returned by
                        // Utils.getTimeDifference on two yMd-formatted times, decides whether the
                        // popup is shown again.
                        if (exists) {
                            List<ActivityNotificationBean> beans = MsgDbHelper.getInstance(context).getActivityNotificationList();
                            for (final ActivityNotificationBean bean : beans) {
                                if (activityNotificationBean.getPopId() == bean.getPopId() && !TextUtils.isEmpty(bean.getSystemTime())) {
                                    int days = (int) Utils.getTimeDifference(bean.getSystemTime(),TimeUtils.getCurrentTime(TimeUtils.yMd));
                                        // Shown again only when the gap reaches the stored days
                                        // value and is not zero. For example, with days 3 a gap of
                                        // 3 shows it, restamps today's date, updates the row and
                                        // returns at once, ending the whole message; a gap of 2
                                        // calls the view with null and keeps scanning. A gap of 0
                                        // never shows, even with days 0.
                                        if (days >= bean.getDays()&&days!=0) {
                                            bean.setSystemTime(TimeUtils.getCurrentTime(TimeUtils.yMd));
                                            MsgDbHelper.getInstance(context).updateActivityNotification(bean);
                                            userInfoView.onActivityNotificationSuccess(bean);
                                            return false;
                                        } else {
                                            userInfoView.onActivityNotificationSuccess(null);
                                        }
                                }
                            }
                        } else {
                            // New notification: it is stamped with today's date, inserted and
                            // shown. The break leaves the loop over the reply, so at most one new
                            // notification is inserted per reply and later entries wait for the
                            // next request.
                            activityNotificationBean.setSystemTime(TimeUtils.getCurrentTime(TimeUtils.yMd));
                            MsgDbHelper.getInstance(context).insertActivityNotification(activityNotificationBean);
                            userInfoView.onActivityNotificationSuccess(activityNotificationBean);
                            break;
                        }
                    }
                } else if (responseResult.getResult() == 0) {
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.getAuth:
                responseResult = (ResponseResult) msg.obj;
                // On result 0, the view's showError runs first. With no message, a fixed failure
                // toast is shown; with a message, getVerifyImage is requested instead and the
                // message itself is not shown. The flow then continues in the getVerifyImage case.
                if (responseResult.getResult() == 1) {
                    userInfoView.setAuthCode();
                } else if (responseResult.getResult() == 0) {
                    userInfoView.showError();
                    if (TextUtils.isEmpty(responseResult.getMsg())) {
                        ToastUtil.show(context, "验证码获取失败");
                    } else {
                        getVerifyImage();
                    }
                } else {
                    if (!TextUtils.isEmpty(responseResult.getMsg())) {
                        ToastUtil.showToast(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.getSystemMatchChildren:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    userInfoView.onGetSystemMatchChildrenSuccess((ArrayList<UserInfoBean>) responseResult.getData());
                } else {
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.getEnglishSpeakReadTime:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    // The view is called before the reply is cached under
                    // english_speak_read_time_object, so within this call it sees the fresh value,
                    // not the cache.
                    userInfoView.onGetEnglishSpeakReadTime((ReadTimeBean) responseResult.getData());
                    mSPU.putStringValues("english_speak_read_time_object", JSON.toJSONString((ReadTimeBean) responseResult.getData()));
                }
                break;
            case R.id.getChineseReadingReadTime:
                responseResult = (ResponseResult) msg.obj;
                // Only cached under chinese_reading_read_time_object; the view is not told, so a
                // reader of that key must wait for this reply.
                if (responseResult.getResult() == 1) {
                    mSPU.putStringValues("chinese_reading_read_time_object", JSON.toJSONString((ReadTimeBean) responseResult.getData()));
                }
                break;
            case R.id.getDuibaLoginUrl:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    String url = "";
                    try {
                        // Data is a JSON string whose url field is extracted. If url is missing,
                        // org.json's getString throws, the exception is printed, and the view is
                        // not called at all.
                        JSONObject object = new JSONObject((String) responseResult.getData());
                        url = object.getString("url");
                        userInfoView.onGetDuibaLoginUrl(url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.checkStudentInClass:
                responseResult = (ResponseResult) msg.obj;
                // On success the view always gets the reply data. When it names a class (classId
                // not 0), a request and response pair is rebuilt by hand and posted to
                // collectResponseInfo. The student's id is also stored under
                // check_student_in_class, so the next getChildren reply can post that child's
                // classes as well.
                if (responseResult.getResult() == 1) {
                    userInfoView.onCheckStudentInClass((ClassBean) responseResult.getData());
                    if(responseResult.getData()!=null&&((ClassBean) responseResult.getData()).getClassId()!=0) {
                        String request = "{\"studentUserId\":" + ((ClassBean) responseResult.getData()).getUserId() + "}";
                        // Rebuilds the reply in the server's envelope shape, with result fixed at
                        // "1". For example, classId 5 and userId 34 give
                        // {"data":{"classId":"5","userId":"34"},...}, followed by the reply's own
                        // msg and testMsg.
                        String response = "{\"data\":{\"classId\":\"" + ((ClassBean) responseResult.getData()).getClassId() + "\",\"userId\":\"" + ((ClassBean) responseResult.getData()).getUserId() + "\"},\"msg\":\"" + responseResult.getMsg() + "\",\"result\":\"1\",\"testMsg\":\"" + responseResult.getTestMsg() + "\"}";
                        UPUtility.loge("jimwind", "request " + request);
                        UPUtility.loge("jimwind", "response " + response);
                        collectResponseInfo("/um/student/in/class/check", request, response);
                        mSPU.putStringValues("check_student_in_class", ((ClassBean) responseResult.getData()).getUserId());
                    }
                }
                break;
            case R.id.queryVipOrder:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    userInfoView.onQueryVipOrder((StatusBean) responseResult.getData());
                } else {
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.updateAvatar:
                responseResult = (ResponseResult) msg.obj;
                // Only a successful save reaches the view; failures are neither toasted nor
                // reported.
                if (responseResult.getResult() == 1) {
                    userInfoView.onAvatarSave();
                }
                break;
            case R.id.joinClass:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    userInfoView.onJoinClass((StatusBean) responseResult.getData());
                }
                break;
            case R.id.searchClass:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    // The search reply is typed as a UserInfoBean, and only its class list is
                    // handed on; failures are dropped.
                    userInfoView.onGetSearchClass(((UserInfoBean) responseResult.getData()).getClasses());
                }
                break;
            case R.id.joinClassSms:
                responseResult = (ResponseResult) msg.obj;
                // Only success is reported, always as true; a failed join shows nothing.
                if (responseResult.getResult() == 1) {
                    userInfoView.onJoinClassSms(true);
                }
                break;
            case R.id.sharedHomeEducationArticle:
                responseResult = (ResponseResult) msg.obj;
                // The share count reply is only logged, and the view is never told.
                if (responseResult.getResult() == 1) {
                    LogUtil.e("jimwind", "shared home Education Article");
                }
                break;
            case R.id.updateBrithday:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    userInfoView.setBrithday();
                } else {
                    if (!"".equals(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.getBindingChild:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    userInfoView.setBindingChild((UserInfoBean) responseResult.getData());
                } else if (responseResult.getResult() == 5) {
                    userInfoView.onMatchUser((UserInfoBean) responseResult.getData());
                } else {
                    if (!TextUtils.isEmpty(responseResult.getMsg())) {
                        ToastUtil.show(context, responseResult.getMsg());
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Serves the profile from mSPU when it can. A network fetch happens if isRefresh is set, if
     * userInfo is empty, or if more than 60*60*1000 = 3,600,000 ms (one hour) has passed since
     * refresh_userinfo_time, which only a successful reply writes. For example, stamped at 10:00,
     * a call at 10:59 reads the cache and one at 11:01 fetches. The context argument is used only
     * for the log line.
     */
    public void getUserInfo(Context context, boolean isRefresh) {
        UPUtility.loge("jimwind", "getUserInfo " + context.toString());
        long currentTime = System.currentTimeMillis();
        if (isRefresh || TextUtils.isEmpty(mSPU.getStringValues("userInfo")) || currentTime - mSPU.getLongValues("refresh_userinfo_time") > 60 * 60 * 1000) {
            getUserInfo();
        } else {
            UserInfoBean bean = JSON.parseObject(mSPU.getStringValues("userInfo"), UserInfoBean.class);
            // Children come from the separate children_info cache. If it is missing, getChildren
            // is started and the view gets the profile now without children; the list arrives
            // later through onGetChildrenSuccess.
            if (!TextUtils.isEmpty(mSPU.getStringValues("children_info"))) {
                bean.setChildren(JSON.parseObject(mSPU.getStringValues("children_info"), UserInfoBean.class).getChildren());
            } else {
                getChildren();
            }
            userInfoView.setUserInfo(bean);
        }
    }

    /**
     * Seeds relationlist with a default JSON table keyed 1 to 6 and 9 on first use. After that,
     * whatever text is stored under the key is parsed instead, so the defaults apply only while
     * the key is empty.
     */
    public void getRelationList() {
        String jsonString;
        if (TextUtils.isEmpty(mSPU.getStringValues("relationlist"))) {
            jsonString = "{\"1\":\"爸爸\",\"2\":\"妈妈\",\"3\":\"爷爷\",\"4\":\"奶奶\",\"5\":\"外公\",\"6\":\"外婆\",\"9\":\"其他\"}";
            mSPU.putStringValues("relationlist", "{\"1\":\"爸爸\",\"2\":\"妈妈\",\"3\":\"爷爷\",\"4\":\"奶奶\",\"5\":\"外公\",\"6\":\"外婆\",\"9\":\"其他\"}");
        } else {
            jsonString = mSPU.getStringValues("relationlist");
        }
        userInfoView.setRealtionList(JsonParseUtils.parseRelationJson(jsonString));
    }

    /**
     * Sends a map from each student's user id, as text, to that student's relation. Students with
     * the same id collapse to one entry, with the later relation winning; for example, two
     * students with id 7 and relations 1 and 2 send {"7":2}. An empty list sends an empty map.
     */
    public void registerBindingStudent(ArrayList<UserInfoBean> students) {
        // student user id -> relation to the parent
        Map<String, Object> studentRelations = new HashMap<>();
        for (int i = 0; i < students.size(); i++) {
            studentRelations.put(String.valueOf(students.get(i).getUserId()), students.get(i).getRelation());
        }
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("students", studentRelations);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/03/6/0", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<StringBean>>(context, requestParams, "/um/03/6/0", R.id.getRegisterBindingStudent, handler, new TypeReference<ResponseResult<StringBean>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * Fetches the logged-in parent's profile using the userId text stored in mSPU. The reply
     * refreshes the userInfo cache and its timestamp in handleMessage.
     */
    public void getUserInfo() {
        RequestParams requestParams = new RequestParams();
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("userId", mSPU.getStringValues("userId"));
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/u/info", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<UserInfoBean>>(context, requestParams, "/um/u/info", R.id.getUserInformaion, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }

    /**
     * Uses the same endpoint as getUserInfo but with an explicit numeric id. Its separate message
     * id keeps the reply out of the parent's cache.
     */
    public void getChildInfo(long userId) {
        RequestParams requestParams = new RequestParams();
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("userId", userId);
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/u/info", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<UserInfoBean>>(context, requestParams, "/um/u/info", R.id.getChildInformation, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }

    /**
     * Asks whether the given mobile number is usable; the StatusBean reply goes to
     * onCheckPhoneNumber.
     */
    public void checkPhoneNumber(String phoneNumber) {
        RequestParams requestParams = new RequestParams();
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("mobile", phoneNumber);
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/0/1", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<StatusBean>>(context, requestParams, "/um/0/1", R.id.checkPhoneNumber, handler, new TypeReference<ResponseResult<StatusBean>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }

    /**
     * Fetches the parent's children using the stored userId. The reply rewrites children_info in
     * handleMessage and may also fire the class-check follow-up.
     */
    private void getChildren() {
        RequestParams requestParams = new RequestParams();
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("userId", mSPU.getStringValues("userId"));
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/u/extraInfo", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<UserInfoBean>>(context, requestParams, "/um/u/extraInfo", R.id.getChildren, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        // setLoading is given true only when no children list is cached yet, and false when one
        // already exists.
        if (TextUtils.isEmpty(mSPU.getStringValues("children_info"))) {
            httpNewUtils.setLoading(true);
        } else {
            httpNewUtils.setLoading(false);
        }
        httpNewUtils.httpPost();

    }

    /**
     * Sends no fields of its own. The list of children the server matches comes back as an
     * ArrayList of UserInfoBean.
     */
    public void getSystemMatchChildren() {
        Map<String, Object> paramJson = new HashMap<>();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/03/22", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<ArrayList<UserInfoBean>>>(context, requestParams, "/um/03/22", R.id.getSystemMatchChildren, handler, new TypeReference<ResponseResult<ArrayList<UserInfoBean>>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }

    public void createChildAccount(String realName, String relation, String grade, String sex, String schoolName, String areaCode, String qqWechat, long schoolId, String className) {
        // Validation runs in a fixed order and stops at the first failure with a toast: empty
        // name, name not Chinese, grade empty or "0", relation empty or "0". Sex, school, area and
        // class are sent as given, and a success arrives under addChild.
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.show(context, "请输入孩子姓名");
            return;
        } else if (!InputValidateUtils.isChinese(realName)) {
            ToastUtil.show(context, "孩子姓名必须是中文");
            return;
        } else if (TextUtils.isEmpty(grade) || "0".equals(grade)) {
            ToastUtil.show(context, "请选择年级");
            return;
        } else if (TextUtils.isEmpty(relation) || "0".equals(relation)) {
            ToastUtil.show(context, "请选择关系");
            return;
        } else {
            Map<String, Object> paramJson = new HashMap<>();
            paramJson.put("realName", realName);
            paramJson.put("relation", relation);
            paramJson.put("grade", grade);
            paramJson.put("sex", sex);
            paramJson.put("schoolName", schoolName);
            paramJson.put("areaCode", areaCode);
            paramJson.put("schoolId", schoolId);
            paramJson.put("className", className);
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/03/14/0", paramJson, context));
            HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<UserInfoBean>>(context, requestParams, "/um/03/14/0", R.id.addChild, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
            });
            httpNewUtils.httpPost();
        }
    }

    public void getVipServices() {
        Map<String, Object> paramJson = new HashMap<>();
        // Every VIP request except getVipBuyNotes and getChildVipInfo sends sysType "3". All VIP
        // requests turn off both setCache and setWriteCache on HttpNewUtils.
        paramJson.put("sysType", "3");
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/vip/services", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<VipServiceBeans>>(context, requestParams, "/vip/services", R.id.getVipServices, handler, new TypeReference<ResponseResult<VipServiceBeans>>() {
        });
        httpNewUtils.setWriteCache(false);
        httpNewUtils.setCache(false);
        httpNewUtils.httpPost();
    }

    public void getVipServiceDetail(long studentUserId, long serviceId, String serviceCode) {
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("sysType", "3");
        paramJson.put("studentUserId", studentUserId);
        paramJson.put("serviceId", serviceId);
        paramJson.put("serviceCode", serviceCode);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/vip/service", paramJson, context));
        // The reply is typed as a plain String; handleMessage decides between null and a parsed
        // VipServiceDetail.
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<String>>(context, requestParams, "/vip/service", R.id.getVipServiceDetail, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.setWriteCache(false);
        httpNewUtils.setCache(false);
        httpNewUtils.httpPost();
    }

    /**
     * The reply can have result 1 yet carry returnCode "0"; handleMessage routes that case to
     * onCreateVipOrderFailed instead of onCreateVipOrder.
     */
    public void createVipOrder(long studentUserId, long serviceId, String serviceType, String payType) {
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("sysType", "3");
        paramJson.put("studentUserId", studentUserId);
        paramJson.put("serviceId", serviceId);
        paramJson.put("serviceType", serviceType);
        paramJson.put("payType", payType);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/vip/order/create", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<VipOrderBean>>(context, requestParams, "/vip/order/create", R.id.createVipOrder, handler, new TypeReference<ResponseResult<VipOrderBean>>() {
        });
        httpNewUtils.setWriteCache(false);
        httpNewUtils.setCache(false);
        httpNewUtils.httpPost();
    }

    /**
     * Sends the whole id list in one request. A result of 100 goes to onResponseError tagged
     * getVipBuyNoties.
     */
    public void getVipBuyNotes(ArrayList<Long> studentUserIds) {
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("studentUserIds", studentUserIds);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/vip/orders", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<VipBuyNotiesBean>>(context, requestParams, "/vip/orders", R.id.getVipBuyNoties, handler, new TypeReference<ResponseResult<VipBuyNotiesBean>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.setWriteCache(false);
        httpNewUtils.setCache(false);
        httpNewUtils.httpPost();
    }

    /**
     * Checks one order by its code for the given student; the StatusBean reply goes to
     * onQueryVipOrder.
     */
    public void queryVipOrder(long studentUserId, String orderCode) {
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("sysType", "3");
        paramJson.put("studentUserId", studentUserId);
        paramJson.put("orderCode", orderCode);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/vip/order/query", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<StatusBean>>(context, requestParams, "/vip/order/query", R.id.queryVipOrder, handler, new TypeReference<ResponseResult<StatusBean>>() {
        });
        httpNewUtils.setWriteCache(false);
        httpNewUtils.setCache(false);
        httpNewUtils.httpPost();
    }

    /**
     * Its reply is handled under the getChildBuyVip id and delivered as a ChildInfoBuyVipBean.
     */
    public void getChildVipInfo(long studentUserId) {
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("studentUserId", studentUserId);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/vip/user/privileges", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<ChildInfoBuyVipBean>>(context, requestParams, "/vip/user/privileges", R.id.getChildBuyVip, handler, new TypeReference<ResponseResult<ChildInfoBuyVipBean>>() {
        });
        httpNewUtils.setWriteCache(false);
        httpNewUtils.setCache(false);
        httpNewUtils.httpPost();
    }

    /**
     * Sends no fields of its own; a failed reply is not reported to the view at all.
     */
    public void getHomeworkStatistics() {
        Map<String, Object> paramJson = new HashMap<>();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/s/h/count", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<ArrayList<HomeworkStatisticBean>>>(context, requestParams, "/hw/s/h/count", R.id.getHomeworkStatistics, handler, new TypeReference<ResponseResult<ArrayList<HomeworkStatisticBean>>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * Shares its StudentSignBean reply type with getStudentSignHistory; only the endpoint and the
     * message id differ.
     */
    public void getStudentSign(ArrayList<Long> studentUserIds) {
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("studentUserIds", studentUserIds);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/04/student/sign", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<StudentSignBean>>(context, requestParams, "/um/04/student/sign", R.id.getStudentSign, handler, new TypeReference<ResponseResult<StudentSignBean>>() {
        });
        httpNewUtils.setWriteCache(false);
        httpNewUtils.setCache(false);
        httpNewUtils.httpPost();
    }

    public void getStudentSignHistory(ArrayList<Long> studentUserIds) {
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("studentUserIds", studentUserIds);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/04/student/sign/history", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<StudentSignBean>>(context, requestParams, "/um/04/student/sign/history", R.id.getStudentSignHistory, handler, new TypeReference<ResponseResult<StudentSignBean>>() {
        });
        httpNewUtils.setWriteCache(false);
        httpNewUtils.setCache(false);
        httpNewUtils.httpPost();
    }

    /**
     * Turns off loading and both cache flags. A failed reply is only toasted, without onGetFail.
     */
    public void getIndexPointUcoin(long studentUserId) {
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("studentUserId", studentUserId);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/index/point/ucoin", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<StudyReportBean>>(context, requestParams, "/bm/index/point/ucoin", R.id.getIndexPointUcoin, handler, new TypeReference<ResponseResult<StudyReportBean>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.setWriteCache(false);
        httpNewUtils.setCache(false);
        httpNewUtils.httpPost();
    }

    /**
     * Sends the whole id list in one request; a failed reply calls onGetFail as well as toasting.
     */
    public void getIndexStudyReport(ArrayList<Long> studentUserIds) {
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("studentUserIds", studentUserIds);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/index/study/report", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<StudyReportBean>>(context, requestParams, "/bm/index/study/report", R.id.getIndexStudyReport, handler, new TypeReference<ResponseResult<StudyReportBean>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.setWriteCache(false);
        httpNewUtils.setCache(false);
        httpNewUtils.httpPost();
    }

    /**
     * Sends the id as loginUserId. The reply's data is a JSON string from which handleMessage
     * extracts url.
     */
    public void getDuibaLoginUrl(long userId) {
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("loginUserId", userId);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/duiba/login/url", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<String>>(context, requestParams, "/duiba/login/url", R.id.getDuibaLoginUrl, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }

    /**
     * Sends no fields of its own; a failure calls onGetFail, the same callback used by
     * getIndexStudyReport.
     */
    public void getIndexAds() {
        Map<String, Object> paramJson = new HashMap<>();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/index/ads", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<IndexAdsBean>>(context, requestParams, "/bm/index/ads", R.id.getIndexAds, handler, new TypeReference<ResponseResult<IndexAdsBean>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }

    /**
     * The text overload sends moduleCode and the numeric overload sends moduleId. Both hit
     * /bm/index/module under the same message id, so replies from either land in one
     * onGetIndexModuleInfo callback.
     */
    public void getStudyModuleInfo(String module) {
        getStudyModuleInfo(module, false);
    }

    public void getStudyModuleInfo(String module, boolean isLoading) {
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("moduleCode", module);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/index/module", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<StudyModuleInfoBean>>(context, requestParams, "/bm/index/module", R.id.getIndexModule, handler, new TypeReference<ResponseResult<StudyModuleInfoBean>>() {
        });
        httpNewUtils.setLoading(isLoading);
        httpNewUtils.httpPost();
    }

    /**
     * Same as the text overload but keyed by a numeric module id; loading also defaults to off.
     */
    public void getStudyModuleInfo(long module) {
        getStudyModuleInfo(module, false);
    }

    public void getStudyModuleInfo(long module, boolean isLoading) {
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("moduleId", module);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/index/module", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<StudyModuleInfoBean>>(context, requestParams, "/bm/index/module", R.id.getIndexModule, handler, new TypeReference<ResponseResult<StudyModuleInfoBean>>() {
        });
        httpNewUtils.setLoading(isLoading);
        httpNewUtils.httpPost();
    }

    /**
     * Asks the server to buy the given amount for the user. Results 1 and 0 both reach onBuyUCoin,
     * distinguished by its boolean.
     */
    public void buyUcoin(long userId, int ucoin) {
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("userId", userId);
        paramJson.put("buyUcoinAmount", ucoin);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/index/point/buy/ucoin", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<UCoinBean>>(context, requestParams, "/bm/index/point/buy/ucoin", R.id.buyUCoin, handler, new TypeReference<ResponseResult<UCoinBean>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * Sends no fields of its own; the question list reaches onGetFeedbackQuestionsSuccess.
     */
    public void getFeedbackQuestions() {
        Map<String, Object> paramJson = new HashMap<>();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/help/list", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<ArrayList<FeedbackQuestionBean>>>(context, requestParams, "/bm/help/list", R.id.getFeedbackQuestions, handler, new TypeReference<ResponseResult<ArrayList<FeedbackQuestionBean>>>() {
        });
        httpNewUtils.httpPost();
    }

    public void getMessagePhoneNumber(String phoneNumber, String authCodeValidate, String password, String dataOrigin, String openId) {
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("validate", authCodeValidate);
        // userType is always "G" here. Note the lower-case openid key, which
        // register(RegisterBean) also uses.
        paramJson.put("userType", "G");
        paramJson.put("mobile", phoneNumber);
        paramJson.put("password", password);
        paramJson.put("dataOrigin", dataOrigin);
        paramJson.put("openid", openId);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/03/21", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<GetMessagePhoneNumBean>>(context, requestParams, "/um/03/21", R.id.getMessagePhoneNumber, handler, new TypeReference<ResponseResult<GetMessagePhoneNumBean>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * The date text is sent as given, with no format check; success calls setBrithday.
     */
    public void updateBrithday(long userId, String brithday) {
        Map<String, Object> paramJson = new HashMap<>();
        RequestParams requestParams = new RequestParams();
        paramJson.put("birthday", brithday);
        paramJson.put("userId", userId);
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/03/20", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<String>>(context, requestParams, "/um/03/20", R.id.updateBrithday, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }

    /**
     * Reports the device maker and model from android.os.Build. The reply's status is cached under
     * support_goto_permission_setting and never reaches the view.
     */
    public void checkSupportGotoPermissionSetting() {
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("manufacture", Build.MANUFACTURER);
        paramJson.put("model", Build.MODEL);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/01/check/allow/permission/set", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<StatusBean>>(context, requestParams, "/bm/01/check/allow/permission/set", R.id.checkGotoSetting, handler, new TypeReference<ResponseResult<StatusBean>>() {
        });
        httpNewUtils.setCache(false);
        httpNewUtils.setWriteCache(false);
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }

    public void bindingChild(String childAccount, String password, String relationFlag) {

        // Validates the account, then the password, then the relation (empty or "0" rejected),
        // stopping at the first failure with a toast. The child password is the only one in this
        // class that is sent as its MD5, through MD5Util.stringToMD5. Result 5 comes back to
        // onMatchUser.
        if (TextUtils.isEmpty(childAccount)) {
            ToastUtil.show(context, "请输入孩子账号");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(context, "请输入孩子密码");
            return;
        }
        if (TextUtils.isEmpty(relationFlag) || "0".equals(relationFlag)) {
            ToastUtil.show(context, "请选择关系");
            return;
        } else {
            Map<String, Object> paramJson = new HashMap<>();
            paramJson.put("account", childAccount);
            paramJson.put("relation", relationFlag);
            paramJson.put("password", MD5Util.stringToMD5(password));
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/03/6", paramJson, context));
            HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<UserInfoBean>>(context, requestParams, "/um/03/6", R.id.getBindingChild, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
            });
            httpNewUtils.httpPost();
        }
    }

    /**
     * The new password is sent exactly as given, along with the code, account and mobile.
     */
    public void requestRestPasswdInfo(String account, String phoneNumber, String authCode, String newPassword) {
        RequestParams requestParams = new RequestParams();
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("validate", authCode);
        paramJson.put("account", account);
        paramJson.put("mobile", phoneNumber);
        paramJson.put("password", newPassword);
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/00/4", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<String>>(context, requestParams, "/bm/00/4", R.id.requestRestPasswdInfo, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.httpPost();
    }


    /**
     * The MAccountBean reply goes to onGetMAccount; a failure passes null there too.
     */
    public void getAccountInfo(long userId) {
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("userId", userId);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/04/6", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<MAccountBean>>(context, requestParams, "/um/04/6", R.id.getMAccount, handler, new TypeReference<ResponseResult<MAccountBean>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * Combines the stored parent userId with the scanned uuid and the optional target ids. The
     * boxed Long parameters are put into the map unchanged, null included.
     */
    public void loginByQRCode(String uuid, Long studentUserId, String redirectType, Long homeworkId, Long questionId, Long questionSubId) {
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("userId", mSPU.getStringValues("userId"));
        paramJson.put("uuid", uuid);
        paramJson.put("studentUserId", studentUserId);
        paramJson.put("redirectType", redirectType);
        paramJson.put("homeworkId", homeworkId);
        paramJson.put("questionId", questionId);
        paramJson.put("questionSubId", questionSubId);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/qrcode/scan", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<String>>(context, requestParams, "/bm/qrcode/scan", R.id.loginByScanQrCode, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * Sends the student id and module; the reply goes to onGetAutonomousStudyStateListSuccess.
     */
    public void getAutonomousStudyStateList(Long studentUserId, String module) {
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("studentUserId", studentUserId);
        paramJson.put("module", module);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/sl/bar/001/16/1", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<AutonomousStudyStateListBean>>(context, requestParams, "/sl/bar/001/16/1", R.id.getAutonomousStudyStateList, handler, new TypeReference<ResponseResult<AutonomousStudyStateListBean>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * Requests the notification list that handleMessage reconciles with MsgDbHelper; no fields of
     * its own are sent.
     */
    public void getActivityNotificationSuccess() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/00/17", params, context));
        HttpNewUtils<ResponseResult<List<ActivityNotificationBean>>> httpNewUtils = new HttpNewUtils<ResponseResult<List<ActivityNotificationBean>>>(context, requestParams, "/bm/00/17", R.id.getActivityNotificationSuccess, handler, new TypeReference<ResponseResult<List<ActivityNotificationBean>>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }

    /**
     * Sends no fields of its own; only a successful popup reaches onIndexPopup.
     */
    public void getIndexPopup() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/index/popup", params, context));
        HttpNewUtils<ResponseResult<ActivityNotificationBean>> httpNewUtils = new HttpNewUtils<ResponseResult<ActivityNotificationBean>>(context, requestParams, "/bm/index/popup", R.id.getIndexPopup, handler, new TypeReference<ResponseResult<ActivityNotificationBean>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }

    /**
     * The type selects which page version is asked for; the reply's version and h5ModuleUrl fields
     * are read in handleMessage.
     */
    public void getDoHomeworkPageVersion(int type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/h5/version", params, context));
        HttpNewUtils<ResponseResult<String>> httpNewUtils = new HttpNewUtils<ResponseResult<String>>(context, requestParams, "/bm/h5/version", R.id.getDoHomeworkPageVersion, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }

    public void getValidateAccount(String account) {
        // The request is posted first and then the switch is closed. The getValidateAccount reply
        // reopens it, whatever its result.
        if (httpRequestSwitch.getValidateAccount == HttpRequestSwitch.ON) {
            Map<String, Object> paramJson = new HashMap<>();
            paramJson.put("account", account);
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/0/6", paramJson, context));
            HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<ValidateAccountBean>>(context, requestParams, "/um/0/6", R.id.getValidateAccount, handler, new TypeReference<ResponseResult<ValidateAccountBean>>() {
            });
            httpNewUtils.httpPost();
            httpRequestSwitch.getValidateAccount = HttpRequestSwitch.OFF;
        }
    }

    /*
       * 第一次设置新密码
       * */
    public void getNewPassword(String mobile, String validate, String password, String userId) {
        // The reply goes to onGetNewPassworidSuccess. Unlike register, it is not cached by this
        // presenter.
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("mobile", mobile);
        paramJson.put("validate", validate);
        paramJson.put("password", password);
        paramJson.put("userId", userId);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/0/7", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<UserInfoBean>>(context, requestParams, "/um/0/7", R.id.getNewPassword, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        httpNewUtils.httpPost();
    }

    /*
    * 注册
    * */

    public void register(String mobile, String checkMobile, String validate, String password) {
        // Both register overloads post to /um/0/2 but use different ids. This one is handled under
        // register, which caches the account and runs loginInstall.
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("mobile", mobile);
        paramJson.put("checkMobile", checkMobile);
        paramJson.put("validate", validate);
        paramJson.put("password", password);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/0/2", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<UserInfoBean>>(context, requestParams, "/um/0/2", R.id.register, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        httpNewUtils.httpPost();
    }

    /** Registers the account a sign-up screen filled in; the reply comes to setRegisterView. */
    public void register(RegisterBean bean) {
        Map<String, Object> paramJson = new HashMap<>();
        // The bean's account is sent as mobile and its nickName as realName. The getRegister reply
        // caches the account but, unlike the other overload, does not run loginInstall.
        paramJson.put("mobile", bean.getAccount());
        paramJson.put("validate", bean.getValidate());
        paramJson.put("password", bean.getPassword());
        paramJson.put("userType", bean.getUserType());
        paramJson.put("realName", bean.getNickName());
        paramJson.put("relation", bean.getRelation());
        paramJson.put("openid", bean.getOpenid());
        paramJson.put("dataOrigin", bean.getDataOrigin());
        paramJson.put("stuaccount", bean.getStuaccount());
        paramJson.put("stupassword", bean.getStupassword());
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/0/2", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<UserInfoBean>>(context, requestParams, "/um/0/2", R.id.getRegister, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        httpNewUtils.httpPost();
    }

    public void getValidateCall(String validType, String phoneNumber) {
        Map<String, Object> paramJson = new HashMap<>();
        // validType is sent under the key code; success or failure reaches onSendVcodeVms as a
        // boolean.
        paramJson.put("code", validType);
        paramJson.put("mobile", phoneNumber);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/send/vcode/vms", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<String>>(context, requestParams, "/bm/send/vcode/vms", R.id.sendVcodeVms, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * Sends no fields of its own. It is also started automatically by the getAuth reply when that
     * reply is 0 with a message.
     */
    public void getVerifyImage() {
        Map<String, Object> paramJson = new HashMap<>();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/00/110", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<String>>(context, requestParams, "/bm/00/110", R.id.getVerifyImage, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.httpPost();
    }

    /*
     * 提交帐号查询手机
     * */
    public void getUserInfoByAccount(String account) {
        // The reply is cached nowhere. Result 5 reaches setUserInfoByAccount as null.
        HashMap<String, Object> paramJson = new HashMap<String, Object>();
        paramJson.put("account", account);
        String json = JsonBuildUtils.getConsMapJson("/um/03/18", paramJson, context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<MAccountBean>>(context, requestParams, "/um/03/18", R.id.getUserInfoByAccount, handler, new TypeReference<ResponseResult<MAccountBean>>() {
        });
        httpNewUtils.httpPost();
    }

    /*
      * 注册验证码
      * */
    public void getAuthCode(String authCodemobile, String authCode) {
        // The first parameter is the mobile number and the second is sent as code, the reverse of
        // the map's insertion order.
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("code", authCode);
        paramJson.put("mobile", authCodemobile);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/send/vcode/sms", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<String>>(context, requestParams, "/bm/send/vcode/sms", R.id.getAuth, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.httpPost();
    }

    //验证码验证
    public void ValidateAuthCode(String phone, String validate) {
        // The code and mobile are checked by the server; success calls setValidateAuthCode.
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("validate", validate);
        paramJson.put("mobile", phone);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/00/7", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<String>>(context, requestParams, "/bm/00/7", R.id.getAuthCodeValidate, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.httpPost();
    }

    /*
     * 更新号码验证码
     * */
    public void updatePhoneNumber(String authCode, String phoneNumber) {
        // Takes the user id from mSPU rather than as a parameter, so it applies to whichever
        // user's id is stored.
        HashMap<String, Object> paramJson = new HashMap<String, Object>();
        paramJson.put("validate", authCode);
        paramJson.put("mobile", phoneNumber);
        paramJson.put("userId", mSPU.getStringValues("userId"));
        String json = JsonBuildUtils.getConsMapJson("/um/03/4", paramJson, context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<String>>(context, requestParams, "/um/03/4", R.id.getUpdatePhone, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * The reply is both shown and cached under english_speak_read_time_object.
     */
    public void getEnglishSpeakReadTime() {
        HashMap<String, Object> paramJson = new HashMap<String, Object>();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/en/001/14/grade/readtime", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<ReadTimeBean>>(context, requestParams, "/hw/en/001/14/grade/readtime", R.id.getEnglishSpeakReadTime, handler, new TypeReference<ResponseResult<ReadTimeBean>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }

    /**
     * The reply is only cached, under chinese_reading_read_time_object.
     */
    public void getChineseReadingReadTime() {
        HashMap<String, Object> paramJson = new HashMap<String, Object>();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/ch/001/17/grade/readtime", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<ReadTimeBean>>(context, requestParams, "/hw/ch/001/17/grade/readtime", R.id.getChineseReadingReadTime, handler, new TypeReference<ResponseResult<ReadTimeBean>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }

    /**
     * Counts a share of the given push; the reply is only logged.
     */
    public void sharedHomeEducationArticle(long pushId) {
        HashMap<String, Object> paramJson = new HashMap<String, Object>();
        paramJson.put("pushId", pushId);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/pc/001/02/add/share/count", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<String>>(context, requestParams, "/pc/001/02/add/share/count", R.id.sharedHomeEducationArticle, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }

    /**
     * The search term is sent as param. Only the class list of a successful reply reaches the
     * view.
     */
    public void searchClass(String param) {
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("param", param);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/class/search", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<UserInfoBean>>(context, requestParams, "/um/class/search", R.id.searchClass, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }

    /**
     * A successful join hands its StatusBean to onJoinClass; failures are dropped.
     */
    public void joinClass(long classId, long studentUserId) {
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("classId", classId);
        paramJson.put("studentUserId", studentUserId);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/student/join/class", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<StatusBean>>(context, requestParams, "/um/student/join/class", R.id.joinClass, handler, new TypeReference<ResponseResult<StatusBean>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }

    /**
     * Same join as joinClass, plus an SMS code and mobile. Success reports true to onJoinClassSms.
     */
    public void joinClassSms(long classId, long studentUserId, String validate, String mobile) {
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("classId", classId);
        paramJson.put("studentUserId", studentUserId);
        paramJson.put("validate", validate);
        paramJson.put("mobile", mobile);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/student/join/class/with/sms/code", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<String>>(context, requestParams, "/um/student/join/class/with/sms/code", R.id.joinClassSms, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * The reply may start the two-step follow-up through check_student_in_class, as described in
     * handleMessage.
     */
    public void checkStudentInClass(long studentUserId) {
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("studentUserId", studentUserId);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/student/in/class/check", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<ClassBean>>(context, requestParams, "/um/student/in/class/check", R.id.checkStudentInClass, handler, new TypeReference<ResponseResult<ClassBean>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * Posts a url, request and response triple. Its reply id has no case in handleMessage, so the
     * reply is dropped there.
     */
    public void collectResponseInfo(String url, String request, String response) {
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("url", url);
        paramJson.put("request", request);
        paramJson.put("response", response);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/api/response/collect", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<String>>(context, requestParams, "/bm/api/response/collect", R.id.collectResponseInfo, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }

    public void updateAvatar(long studentUserId, String url) {
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("url", url);
        // A student id of 0 leaves the key out, so the request carries only the url.
        if (studentUserId != 0) {
            paramJson.put("studentUserId", studentUserId);
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/user/avatar/save", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<String>>(context, requestParams, "/um/user/avatar/save", R.id.updateAvatar, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }

    /**
     * Sends the url and content as given; only success reaches onAdviceFeedback.
     */
    public void feedback(String url, String content) {
        Map<String, Object> paramJson = new HashMap<>();
        paramJson.put("url", url);
        paramJson.put("content", content);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/advice/feedback", paramJson, context));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<String>>(context, requestParams, "/bm/advice/feedback", R.id.adviceFeedback, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * Follows the same one-hour rule as getUserInfo(Context, boolean), but with
     * refresh_children_info_time. That time is stamped when the request is sent, before any reply
     * arrives. The cached path parses children_info and passes its children list straight to the
     * view.
     */
    public void getChildren(boolean isRefresh) {
        long currentTime = System.currentTimeMillis();
        if (isRefresh || TextUtils.isEmpty(mSPU.getStringValues("children_info")) || currentTime - mSPU.getLongValues("refresh_children_info_time") > 60 * 60 * 1000) {
            getChildren();
            mSPU.putLongValues("refresh_children_info_time", currentTime);
        } else {
            UserInfoBean bean = JSON.parseObject(mSPU.getStringValues("children_info"), UserInfoBean.class);
            userInfoView.onGetChildrenSuccess(bean.getChildren());
        }
    }

    /**
     * Looks up a class name in the cached userInfo profile. The loop does not stop at a match, so
     * the last class with the id wins. An unknown id or a profile with no classes gives an empty
     * string.
     */
    public String getFromSubTitle(long classId) {
        String subTitle = "";
        UserInfoBean bean = JSON.parseObject(mSPU.getStringValues("userInfo"), UserInfoBean.class);
        if (bean.getClasses() != null) {
            for (int i = 0; i < bean.getClasses().size(); i++) {
                if (bean.getClasses().get(i).getClassId() == classId) {
                    subTitle = bean.getClasses().get(i).getClassName();
                }
            }
        }
        return subTitle;
    }

    /**
     * Maps relation codes 1 to 9 to fixed labels; any other code gives an empty string.
     */
    private String fromatRelation(int relation) {
        String relationString = "";
        switch (relation) {
            case 1:
                relationString = "爸爸";
                break;
            case 2:
                relationString = "妈妈";
                break;
            case 3:
                relationString = "爷爷";
                break;
            case 4:
                relationString = "奶奶";
                break;
            case 5:
                relationString = "外公";
                break;
            case 6:
                relationString = "外婆";
                break;
            case 7:
                relationString = "叔叔";
                break;
            case 8:
                relationString = "阿姨";
                break;
            case 9:
                relationString = "其他";
                break;

        }
        return relationString;
    }
}
