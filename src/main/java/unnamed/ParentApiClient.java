/*
 * Builds and sends the parent app's account, child, class, VIP and home-screen requests, and turns
 * their replies into callbacks on an ActionCallback. Each request method puts its arguments in a
 * map, wraps it with SessionParams.buildRequest under the single form field moJson, and runs an
 * ApiRequest that carries the endpoint path, an R.id tag, the shared handler and a TypeReference
 * naming the reply type. handleMessage switches on those same tags, casts the ResponseResult data
 * to the declared type, then calls the view, updates preferenceHelper caches or shows a toast.
 * Some replies start further requests, such as getVerifyImage after a failed auth code.
 */
package unnamed;

import com.up360.parents.android.activity.interfaces.ILoginView;
import com.up360.parents.android.presenter.LoginPresenterImpl;
import com.up360.parents.android.utils.InputValidateUtils;
import com.up360.parents.android.utils.JsonParseUtils;
import com.lidroid.xutils.http.RequestParams;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.up360.parents.android.activity.R;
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
import com.up360.parents.android.bean.MyChildrenBean;
import com.up360.parents.android.bean.ReadTimeBean;
import com.up360.parents.android.bean.ResponseResult;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * handler and preferenceHelper are inherited members rather than fields declared here. Every
 * request method returns nothing, so callers learn results only through the view callbacks that
 * handleMessage makes when a reply arrives.
 */
public class ParentApiClient extends BaseApiClient {

    public static int requestSeq = 1;
    public Context context;
    /**
     * Guards getValidateAccount. It is set to REQUESTING when a validation request is sent and
     * back to IDLE when its reply reaches handleMessage, so one client has at most one account
     * check in flight at a time.
     */
    public AccountValidateState validateState = new AccountValidateState();
    /**
     * Target of every outcome: all handleMessage branches and the cached paths of getUserInfo,
     * getChildren2 and loadRelationList report through it.
     */
    public ActionCallback view;
    /**
     * Used in this class only in the register branch of handleMessage, where loginInstall receives
     * the newly registered user.
     */
    public LoginPresenterImpl userStorage;
    /**
     * Static, so the one-second throttle in fetchChildrenInfo applies across every ParentApiClient
     * instance, not per screen.
     */
    public static long lastChildrenFetchTime = 0;

    /**
     * The context is passed to the superclass and kept for building requests, showing toasts and
     * reading children lists.
     */
    public ParentApiClient(Context context, ActionCallback actionView) {
        super(context);
        this.context = context;
        this.view = actionView;
        // The anonymous ILoginView implements nothing, so any view callbacks the presenter makes
        // have no effect; only its storage work matters here.
        userStorage = new LoginPresenterImpl(context, new ILoginView() {
        });
    }

    /**
     * Runs for each reply posted to handler. msg.what is the R.id tag given to the ApiRequest and
     * msg.obj is the parsed ResponseResult. Each branch casts getData() to the type named in that
     * request's TypeReference, so changing a request's reply type means changing the matching cast
     * here, or a ClassCastException follows. Result 1 means success. What other codes do varies by
     * branch: a toast, a failure callback, a special callback for 5 or 100, or nothing at all.
     */
    @Override
    public boolean handleMessage(Message msg) {
        ResponseResult responseResult = null;
        switch (msg.what) {
            // Result 0 means the code was not sent. The view is told first. A non-empty server
            // message then starts getVerifyImage, whose reply comes back through the
            // getVerifyImage case below. An empty message only shows the fixed failure toast. Any
            // other non-1 code just shows the server message.
            case R.id.getAuth:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onAuthCodeSent();
                } else if (responseResult.getResult() == 0) {
                    view.onAuthCodeSendFailed();
                    if (!TextUtils.isEmpty(responseResult.getMsg())) {
                        getVerifyImage();
                    } else {
                        ToastUtils.showToast(context, "验证码获取失败");
                    }
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            // The cast to ArrayList matches the ArrayList<FeedbackQuestionBean> TypeReference used
            // by getFeedbackQuestions.
            case R.id.getFeedbackQuestions:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onFeedbackQuestionsLoaded((ArrayList<FeedbackQuestionBean>) responseResult.getData());
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            // Failures are silent here: no toast and no callback, so the view only ever hears
            // about success.
            case R.id.adviceFeedback:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onFeedbackSubmitted();
                }
                break;
            // On success the same UserInfoBean is saved to preferences, passed to
            // userStorage.loginInstall, and only then given to the view. The view therefore sees a
            // user that is already stored.
            case R.id.register:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    preferenceHelper.saveUserInfo((UserInfoBean) responseResult.getData());
                    userStorage.loginInstall((UserInfoBean) responseResult.getData());
                    view.onRegistered((UserInfoBean) responseResult.getData());
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            // The reply is typed String and holds a JSON object. getString throws when a key is
            // missing, so a parse failure leaves whatever was read so far. For example, a reply
            // with image but no calledShowNumber still delivers the image with an empty number. If
            // the text is not JSON, both values arrive as empty strings.
            case R.id.getVerifyImage:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    String image = "";
                    String calledShowNumber = "";
                    try {
                        JSONObject jsonObject = new JSONObject((String) responseResult.getData());
                        image = jsonObject.getString("image");
                        calledShowNumber = jsonObject.getString("calledShowNumber");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    view.onVerifyImageLoaded(image, calledShowNumber);
                } else {
                    view.onVerifyImageFailed();
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            // The reply to fetchChildrenInfo. This branch refreshes the children cache, tells the
            // view, runs the pending class-check follow-up if one is stored, and broadcasts the
            // change.
            case R.id.getChildren:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    // The whole MyChildrenBean is cached as JSON under my_children_info.
                    // getChildren2 and getUserInfo read this key to avoid the network, so it is
                    // written before the view or listeners are told.
                    preferenceHelper.setValue("my_children_info", JSON.toJSONString(responseResult.getData()));
                    AppHelper.noOpLog("devtag", "broadcast BindChildren CHILDREN_INFO_CHANGED========" + preferenceHelper.getString("check_student_in_class"));
                    view.onChildrenLoaded(((MyChildrenBean) responseResult.getData()).getChildren());
                    // 判断加入的班级是不是已经在列表里面
                    if (!TextUtils.isEmpty(preferenceHelper.getString("check_student_in_class"))) {
                        // check_student_in_class holds the student id that the checkStudentInClass
                        // branch saved, and it must parse as a long. The loop takes the first
                        // child whose userId equals it. For example, a stored "42" with children
                        // 17 and 42 selects the second child.
                        UserInfoBean updateBean = null;
                        for (int i = 0; i < ((MyChildrenBean) responseResult.getData()).getChildren().size(); i++) {
                            if (((MyChildrenBean) responseResult.getData()).getChildren().get(i).getUserId() == Long.valueOf(preferenceHelper.getString("check_student_in_class")).longValue()) {
                                updateBean = ((MyChildrenBean) responseResult.getData()).getChildren().get(i);
                                break;
                            }
                        }
                        // Only a matched child that has a class list is reported. Its classes go
                        // to collectResponseInfo as JSON text.
                        if (updateBean != null && updateBean.getClasses() != null) {
                            collectResponseInfo("/um/u/extraInfo", "{\"userId\":\"" + AppConfig.lastSyncTime + "\",\"studentUserId\":" + updateBean.getUserId() + "}", JSON.toJSONString(updateBean.getClasses()));
                        }
                        // The key is cleared whether or not a child matched, so each class check
                        // leads to at most one follow-up report.
                        preferenceHelper.setValue("check_student_in_class", "");
                    }
                    // The broadcast is posted after my_children_info is written, so listeners that
                    // read the cache see the new list.
                    CommonUtils.postEventEntity("com.up360.parents.intent.action.children_info_changed", "");
                } else if (responseResult.getResult() == 100) {
                    view.onResult100(R.id.getChildren);
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            // The StatusBean reaches the view unchanged; any other result only shows the server
            // message.
            case R.id.checkPhoneNumber:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onPhoneNumberChecked((StatusBean) responseResult.getData());
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            // The view gets a boolean either way; on failure a toast with the server message is
            // shown as well.
            case R.id.getRegisterBindingStudent:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onRegisterBindingStudent(true);
                } else {
                    view.onRegisterBindingStudent(false);
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            case R.id.checkStudentInClass:

                // The view is called even when the reply carries no ClassBean, so
                // onStudentClassChecked must accept null.
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onStudentClassChecked((ClassBean) responseResult.getData());
                    if (responseResult.getData() != null && ((ClassBean) responseResult.getData()).getClassId() != 0) {
                        // Only a reply with a real class (classId not 0) is followed up. A
                        // request/response pair is rebuilt as JSON text from the reply's fields
                        // and sent to collectResponseInfo. The student id is then stored so that
                        // the next successful getChildren reply reports that child's classes.
                        String request = "{\"studentUserId\":" + ((ClassBean) responseResult.getData()).getUserId() + "}";
                        String response = "{\"data\":{\"classId\":\"" + ((ClassBean) responseResult.getData()).getClassId() + "\",\"userId\":\"" + ((ClassBean) responseResult.getData()).getUserId() + "\"},\"msg\":\"" + responseResult.getMsg() + "\",\"result\":\"1\",\"testMsg\":\"" + responseResult.getTestMsg() + "\"}";
                        AppHelper.noOpLog("devtag", "request " + request);
                        AppHelper.noOpLog("devtag", "response " + response);
                        collectResponseInfo("/um/student/in/class/check", request, response);
                        preferenceHelper.setValue("check_student_in_class", ((ClassBean) responseResult.getData()).getUserId());
                    }
                }
                break;
            // Result 5 still carries a UserInfoBean and goes to its own callback. All other
            // failures show the server message.
            case R.id.getBindingChild:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onChildBound((UserInfoBean) responseResult.getData());
                } else if (responseResult.getResult() == 5) {
                    view.onChildBindingConflict((UserInfoBean) responseResult.getData());
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            // Success and failure both reach the view as a boolean, with no toast.
            case R.id.sendVcodeVms:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onVoiceCodeSent(true);
                } else {
                    view.onVoiceCodeSent(false);
                }
                break;
            // As with the voice code, the view gets true or false and no message is shown.
            case R.id.removeChildClass:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onChildClassRemoved(true);
                } else {
                    view.onChildClassRemoved(false);
                }
                break;
            // Only success is reported; a failed join gives no callback and no toast.
            case R.id.joinClassSms:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onClassJoinedBySms(true);
                }
                break;
            // The reply is typed UserInfoBean, and only its class list reaches the view. Failures
            // are silent.
            case R.id.searchClass:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onClassesSearched(((UserInfoBean) responseResult.getData()).getClasses());
                }
                break;
            // The view gets true or false. No server message is shown in either case.
            case R.id.accountDelete:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onAccountDeleted(true);
                } else {
                    view.onAccountDeleted(false);
                }
                break;
            // Only success is reported; a failed upload produces nothing.
            case R.id.updateAvatar:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onAvatarUpdated();
                }
                break;
            case R.id.addChild:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onChildAdded((UserInfoBean) responseResult.getData());
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            case R.id.updateBrithday:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onBirthdayUpdated();
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            // On failure the view is called with null before the toast, so onMAccountLoaded must
            // handle a missing account.
            case R.id.getMAccount:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    MAccountBean bean = (MAccountBean) responseResult.getData();
                    view.onMAccountLoaded(bean);
                } else {
                    view.onMAccountLoaded(null);
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            // The fixed success toast is shown before the view callback.
            case R.id.getUpdatePhone:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    ToastUtils.showToast(context, "号码更改成功");
                    view.onPhoneUpdated();

                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            // Besides the callback, the push-notice switch is stored as true only when
            // appNoticeFlag is exactly "1". Any other value, null included, stores false.
            case R.id.getChildInformation:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onChildInformationLoaded((UserInfoBean) responseResult.getData());
                    if (responseResult.getData() != null) {
                        preferenceHelper.setBoolean("notice_push_switch_key", "1".equals(((UserInfoBean) responseResult.getData()).getAppNoticeFlag()));
                    }
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            case R.id.setCommonSetting:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onCommonSettingSaved();
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            case R.id.getNewPassword:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    UserInfoBean bean = (UserInfoBean) responseResult.getData();
                    view.onNewPasswordSet(bean);
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            // Only success is logged. Nothing else reacts to this reply.
            case R.id.sharedHomeEducationArticle:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    NoOpLogger.debug("devtag", "shared home Education Article");
                }
                break;
            // The state goes back to IDLE before the result is checked, so any reply at all
            // unblocks the next getValidateAccount call. Results other than 1 and 5 reset the
            // state and do nothing else.
            case R.id.getValidateAccount:
                responseResult = (ResponseResult) msg.obj;
                validateState.state = AccountValidateState.IDLE;
                if (responseResult.getResult() == 1) {
                    ValidateAccountBean bean = (ValidateAccountBean) responseResult.getData();
                    view.onAccountValid(bean);
                } else if (responseResult.getResult() == 5) {
                    ValidateAccountBean bean = (ValidateAccountBean) responseResult.getData();
                    view.onAccountInvalid(bean);
                } else if (responseResult.getResult() == 0) {

                }
                break;
            // The view gets the literal "success" on result 1 and otherwise the server message, so
            // it tells the cases apart by string.
            case R.id.loginByScanQrCode:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onQrCodeScanResult("success");
                } else {
                    view.onQrCodeScanResult(responseResult.getMsg());
                }
                break;
            // Result 5 is passed on as null, so the view must treat null as "no such account".
            // Other failures show a toast.
            case R.id.getUserInfoByAccount:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    MAccountBean bean = (MAccountBean) responseResult.getData();
                    view.onUserInfoByAccountLoaded(bean);
                } else if (responseResult.getResult() == 5) {
                    view.onUserInfoByAccountLoaded(null);
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            // Failures show the raw server message directly rather than through
            // showResponseMessage.
            case R.id.getMessagePhoneNumber:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    GetMessagePhoneNumBean bean = (GetMessagePhoneNumBean) responseResult.getData();
                    view.onMessagePhoneNumberLoaded(bean);
                } else {
                    ToastUtils.showToast(context, responseResult.getMsg());
                }
                break;
            case R.id.getAuthCodeValidate:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onAuthCodeValidated();
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            // The ads and study-report branches both call onIndexLoadFailed, so the view cannot
            // tell from that call which of the two failed.
            case R.id.getIndexAds:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onIndexAdsLoaded((IndexAdsBean) responseResult.getData());
                } else {
                    view.onIndexLoadFailed();
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            // Popup failures are silent.
            case R.id.getIndexPopup:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onIndexPopupLoaded((ActivityNotificationBean) responseResult.getData());
                }
                break;
            case R.id.getIndexModule:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onIndexModuleLoaded((StudyModuleInfoBean) responseResult.getData());
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            case R.id.getChildBuyVip:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onChildBuyVipLoaded((ChildInfoBuyVipBean) responseResult.getData());
                } else if (responseResult.getResult() == 100) {
                    view.onResult100(R.id.getVipBuyNoties);
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            case R.id.getIndexStudyReport:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onIndexStudyReportLoaded((StudyReportBean) responseResult.getData());
                } else {
                    view.onIndexLoadFailed();
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            // The StudyReportBean cast matches the TypeReference used by getIndexPointUcoin.
            case R.id.getIndexPointUcoin:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onIndexPointUcoinLoaded((StudyReportBean) responseResult.getData());
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            // Results 0 and other failures both show the server message; only success reaches the
            // view, with the flag true.
            case R.id.buyUCoin:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onUCoinBought((UCoinBean) responseResult.getData(), true);
                } else if (responseResult.getResult() == 0) {
                    ToastUtils.showResponseMessage(context, responseResult);
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            case R.id.applyInvoiceSave:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onInvoiceApplied();
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            // Result 100 is handed to the view with this request's tag; other failures show a
            // toast.
            case R.id.getVipBuyNoties:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onVipBuyNotiesLoaded((VipBuyNotiesBean) responseResult.getData());
                } else if (responseResult.getResult() == 100) {
                    view.onResult100(R.id.getVipBuyNoties);
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            case R.id.getCheckFreeItem:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onFreeItemChecked((CheckFreeItemBean) responseResult.getData());
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            case R.id.getStudentSignHistory:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onStudentSignHistoryLoaded((StudentSignBean) responseResult.getData());
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            case R.id.getStudentSign:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onStudentSignLoaded((StudentSignBean) responseResult.getData());
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            case R.id.getVipHomePage:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onVipHomePageLoaded((VipHomePageBean) responseResult.getData());
                } else if (responseResult.getResult() == 100) {
                    view.onResult100(R.id.getVipHomePage);
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            // The reply is typed String and parsed into VipServiceDetail with a fastjson
            // TypeReference. An empty string reaches the view as null.
            case R.id.getVipServiceDetail:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    if (!TextUtils.isEmpty((String) responseResult.getData())) {
                        VipServiceDetail vipServiceDetail = JSON.parseObject((String) responseResult.getData(), new TypeReference<VipServiceDetail>() {
                        });
                        view.onVipServiceDetailLoaded(vipServiceDetail);
                    } else {
                        view.onVipServiceDetailLoaded(null);
                    }
                } else if (responseResult.getResult() == 100) {
                    view.onResult100(R.id.getVipServiceDetail);
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            case R.id.getVipServices:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onVipServicesLoaded((VipServiceBeans) responseResult.getData());
                } else if (responseResult.getResult() == 100) {
                    view.onResult100(R.id.getVipServices);
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            case R.id.joinClass:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onClassJoined((StatusBean) responseResult.getData());
                }
                break;
            case R.id.queryVipOrder:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onVipOrderQueried((StatusBean) responseResult.getData());
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            // A returnCode of "0" inside a successful reply means no order is delivered: the view
            // gets only the server message. Any other returnCode passes the VipOrderBean on.
            case R.id.createVipOrder:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    if ("0".equals(((VipOrderBean) responseResult.getData()).getReturnCode())) {
                        view.onVipOrderMessage(responseResult.getMsg());
                    } else {
                        view.onVipOrderCreated((VipOrderBean) responseResult.getData());
                    }
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            // Only results 1 and 0 are handled; any other code is ignored without a toast.
            case R.id.getHomeworkStatistics:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onHomeworkStatisticsLoaded((ArrayList<HomeworkStatisticBean>) responseResult.getData());
                } else if (responseResult.getResult() == 0) {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            // Success both notifies the view and caches the ReadTimeBean as JSON under
            // english_speak_read_time_object.
            case R.id.getEnglishSpeakReadTime:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onEnglishSpeakReadTimeLoaded((ReadTimeBean) responseResult.getData());
                    preferenceHelper.setValue("english_speak_read_time_object", JSON.toJSONString(responseResult.getData()));
                }
                break;
            // Unlike the English branch, this one only caches the data; the view is never called.
            case R.id.getChineseReadingReadTime:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    preferenceHelper.setValue("chinese_reading_read_time_object", JSON.toJSONString(responseResult.getData()));
                }
                break;
            case R.id.getAutonomousStudyStateList:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onAutonomousStudyStateListLoaded((AutonomousStudyStateListBean) responseResult.getData());
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            // The status is cached in preferences only; the view is not told.
            case R.id.checkGotoSetting:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    preferenceHelper.setValue("support_goto_permission_setting", ((StatusBean) responseResult.getData()).getStatus());
                }
                break;
            // The String reply is parsed twice, once per field. A missing field comes back null
            // from getString. Failures are silent.
            case R.id.getDoHomeworkPageVersion:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    String version = JSON.parseObject((String) responseResult.getData()).getString("version");
                    String h5ModuleUrl = JSON.parseObject((String) responseResult.getData()).getString("h5ModuleUrl");
                    view.onHomeworkPageVersionLoaded(version, h5ModuleUrl);
                }
                break;
            case R.id.getAgoraRtmToken:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onAgoraRtmTokenLoaded((EncryptRtmTokenResult) responseResult.getData());
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            case R.id.getUpPic:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    StringBean token = (StringBean) responseResult.getData();
                    view.onPictureUploaded(token);
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            case R.id.getSystemMatchChildren:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onSystemMatchChildrenLoaded((ArrayList<UserInfoBean>) responseResult.getData());
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            // If the reply does not parse or lacks url, the exception is printed and the view gets
            // no callback.
            case R.id.getDuibaLoginUrl:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject((String) responseResult.getData());
                        String url = jsonObject.getString("url");
                        view.onDuibaLoginUrlLoaded(url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.userBindThirdPartyLogin:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onThirdPartyBound();
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            case R.id.userUnBindThirdPartyLogin:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onThirdPartyUnbound();
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            case R.id.requestRestPasswdInfo:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    view.onPasswordResetRequested();
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            // The refresh time is written first, because getUserInfo uses it to decide whether the
            // cached copy is under an hour old. The JSON is written with
            // DisableCircularReferenceDetect, so fastjson writes repeated objects in full instead
            // of as $ref markers. The cached copy can then be parsed back directly in getUserInfo.
            // The broadcast and the view callback come after the cache is written.
            case R.id.getUserInformaion:
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    preferenceHelper.setLong("refresh_userinfo_time", System.currentTimeMillis());
                    Logger.log("------------------11223344---------------");
                    preferenceHelper.saveUserInfo((UserInfoBean) responseResult.getData());
                    preferenceHelper.setValue("userInfo", JSON.toJSONString(responseResult.getData(), SerializerFeature.DisableCircularReferenceDetect));
                    CommonUtils.postEventEntity("com.up360.parents.intent.action.userinfo_changed", "");
                    view.onUserInfoLoaded((UserInfoBean) responseResult.getData());
                } else if (responseResult.getResult() == 100) {
                    view.onResult100(R.id.getUserInformaion);
                } else {
                    ToastUtils.showResponseMessage(context, responseResult);
                }
                break;
            // Tags without a case, such as R.id.collectResponseInfo, end here and their replies
            // are dropped.
            default:
                break;
        }
        // Always false, whatever branch ran.
        return false;
    }


    /**
     * Sends the children list request, whose reply lands in the getChildren case. Calls less than
     * 1000 ms after the last accepted one return silently with no callback. For example, an
     * accepted call at 5000 ms drops a call at 5600 ms, but a call at 6000 ms goes through (a
     * difference of 1000 is not below 1000).
     */
    private void fetchChildrenInfo() {
        long timeMillis = System.currentTimeMillis();
        // at most one request per second
        if (timeMillis - lastChildrenFetchTime < 1000) {
            return;
        }
        lastChildrenFetchTime = timeMillis;
        Map<String, Object> params = new HashMap<String, Object>();
        // The user id comes from preferences as a string, so this request depends on a user
        // already being stored by login or register.
        params.put("userId", preferenceHelper.getString("userId"));
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/um/u/extraInfo", params, context));
        // The anonymous TypeReference subclass keeps the full generic type
        // ResponseResult<MyChildrenBean>, which fastjson needs to build the nested bean rather
        // than a plain map.
        ApiRequest<ResponseResult<MyChildrenBean>> getChildrenRequest = new ApiRequest<ResponseResult<MyChildrenBean>>(context, requestParams, "/um/u/extraInfo", R.id.getChildren, handler, new TypeReference<ResponseResult<MyChildrenBean>>() {
        });
        getChildrenRequest.execute();
    }

    /**
     * Reports through the buyUCoin case, which passes the UCoinBean and true to the view on
     * success.
     */
    public void buyUCoin(long userId, int buyUcoinAmount) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        map.put("buyUcoinAmount", buyUcoinAmount);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/bm/index/point/buy/ucoin", map, context));
        ApiRequest<ResponseResult<UCoinBean>> apiRequest = new ApiRequest<ResponseResult<UCoinBean>>(context, requestParams, "/bm/index/point/buy/ucoin", R.id.buyUCoin, handler, new TypeReference<ResponseResult<UCoinBean>>() {
        });
        apiRequest.execute();
    }

    /**
     * Progress display is off; the StatusBean comes back through onPhoneNumberChecked.
     */
    public void checkPhoneNumber(String mobile) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", mobile);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/um/0/1", map, context));
        ApiRequest<ResponseResult<StatusBean>> apiRequest = new ApiRequest<ResponseResult<StatusBean>>(context, requestParams, "/um/0/1", R.id.checkPhoneNumber, handler, new TypeReference<ResponseResult<StatusBean>>() {
        });
        apiRequest.setShowProgress(false);
        apiRequest.execute();
    }

    /**
     * Sends the device maker and model from android.os.Build. Session check, error toast and
     * progress are all switched off. The reply only updates support_goto_permission_setting in
     * preferences.
     */
    public void checkGotoSetting() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("manufacture", Build.MANUFACTURER);
        map.put("model", Build.MODEL);
        String objectRequest = SessionParams.buildRequest("/bm/01/check/allow/permission/set", map, context);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", objectRequest);
        ApiRequest<ResponseResult<StatusBean>> apiRequest = new ApiRequest<ResponseResult<StatusBean>>(context, requestParams, "/bm/01/check/allow/permission/set", R.id.checkGotoSetting, handler, new TypeReference<ResponseResult<StatusBean>>() {
        });
        apiRequest.setCheckSession(false);
        apiRequest.setShowErrorToast(false);
        apiRequest.setShowProgress(false);
        apiRequest.execute();
    }

    /**
     * Sends a url plus request and response text to /bm/api/response/collect. handleMessage has no
     * case for R.id.collectResponseInfo, so the reply is ignored and callers get no result.
     */
    public void collectResponseInfo(String urlAdress, String request, String response) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("url", urlAdress);
        map.put("request", request);
        map.put("response", response);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/bm/api/response/collect", map, context));
        ApiRequest<ResponseResult<String>> apiRequest = new ApiRequest<ResponseResult<String>>(context, requestParams, "/bm/api/response/collect", R.id.collectResponseInfo, handler, new TypeReference<ResponseResult<String>>() {
        });
        apiRequest.setShowProgress(false);
        apiRequest.execute();
    }

    /**
     * The search text goes under param. Matching classes come back as the classes list of a
     * UserInfoBean.
     */
    public void searchClass(String param) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("param", param);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/um/class/search", map, context));
        ApiRequest<ResponseResult<UserInfoBean>> apiRequest = new ApiRequest<ResponseResult<UserInfoBean>>(context, requestParams, "/um/class/search", R.id.searchClass, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        apiRequest.setShowProgress(false);
        apiRequest.execute();
    }

    /**
     * The parent's userId is read from preferences, not passed in. The Long arguments are boxed,
     * so callers may pass null for ids they lack. The result reaches the view as "success" or the
     * server message.
     */
    public void loginByScanQrCode(String uuid, Long studentUserId, String redirectType, Long homeworkId, Long questionId, Long questionSubId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", preferenceHelper.getString("userId"));
        map.put("uuid", uuid);
        map.put("studentUserId", studentUserId);
        map.put("redirectType", redirectType);
        map.put("homeworkId", homeworkId);
        map.put("questionId", questionId);
        map.put("questionSubId", questionSubId);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/bm/qrcode/scan", map, context));
        ApiRequest<ResponseResult<String>> apiRequest = new ApiRequest<ResponseResult<String>>(context, requestParams, "/bm/qrcode/scan", R.id.loginByScanQrCode, handler, new TypeReference<ResponseResult<String>>() {
        });
        apiRequest.execute();

    }

    /**
     * protocolFlag is always sent as true. A successful reply stores and installs the new user
     * before the view sees it.
     */
    public void register(String mobile, String checkMobile, String validate, String password) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", mobile);
        map.put("checkMobile", checkMobile);
        map.put("validate", validate);
        map.put("password", password);
        map.put("protocolFlag", true);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/um/0/2", map, context));
        ApiRequest<ResponseResult<UserInfoBean>> apiRequest = new ApiRequest<ResponseResult<UserInfoBean>>(context, requestParams, "/um/0/2", R.id.register, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        apiRequest.execute();
    }

    /**
     * Checks a code sent to mobile; success calls onAuthCodeValidated and failure shows a toast.
     */
    public void getAuthCodeValidate(String mobile, String code) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("validate", code);
        map.put("mobile", mobile);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/bm/00/7", map, context));
        ApiRequest<ResponseResult<String>> apiRequest = new ApiRequest<ResponseResult<String>>(context, requestParams, "/bm/00/7", R.id.getAuthCodeValidate, handler, new TypeReference<ResponseResult<String>>() {
        });
        apiRequest.execute();

    }

    /**
     * Asks the server to send an SMS code. verifyCode goes under code. A failure with a server
     * message leads on to getVerifyImage.
     */
    public void getAuth(String mobile, String verifyCode) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", verifyCode);
        map.put("mobile", mobile);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/bm/send/vcode/sms", map, context));
        ApiRequest<ResponseResult<String>> apiRequest = new ApiRequest<ResponseResult<String>>(context, requestParams, "/bm/send/vcode/sms", R.id.getAuth, handler, new TypeReference<ResponseResult<String>>() {
        });
        apiRequest.execute();

    }

    /**
     * Submits feedback content and a url. Only success is reported back.
     */
    public void adviceFeedback(String url, String content) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("url", url);
        map.put("content", content);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/bm/advice/feedback", map, context));
        ApiRequest<ResponseResult<String>> apiRequest = new ApiRequest<ResponseResult<String>>(context, requestParams, "/bm/advice/feedback", R.id.adviceFeedback, handler, new TypeReference<ResponseResult<String>>() {
        });
        apiRequest.execute();

    }

    /**
     * Sends an empty parameter map; the list comes back as ArrayList<FeedbackQuestionBean>.
     */
    public void getFeedbackQuestions() {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/bm/help/list", map, context));
        ApiRequest<ResponseResult<ArrayList<FeedbackQuestionBean>>> apiRequest = new ApiRequest<ResponseResult<ArrayList<FeedbackQuestionBean>>>(context, requestParams, "/bm/help/list", R.id.getFeedbackQuestions, handler, new TypeReference<ResponseResult<ArrayList<FeedbackQuestionBean>>>() {
        });
        apiRequest.execute();
    }

    /**
     * Progress is off; failure triggers both onIndexLoadFailed and a toast.
     */
    public void getIndexAds() {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/bm/index/ads", map, context));
        ApiRequest<ResponseResult<IndexAdsBean>> apiRequest = new ApiRequest<ResponseResult<IndexAdsBean>>(context, requestParams, "/bm/index/ads", R.id.getIndexAds, handler, new TypeReference<ResponseResult<IndexAdsBean>>() {
        });
        apiRequest.setShowProgress(false);
        apiRequest.execute();

    }

    /**
     * Delegates with false, which turns the progress display off.
     */
    public void getIndexModule(long moduleId) {
        getIndexModuleById(moduleId, false);
    }

    /**
     * The boolean argument goes straight to setShowProgress, so true shows progress and false
     * hides it. It shares the tag and path of getIndexModuleByCodeAndRefresh, so the view cannot
     * tell which lookup produced the callback.
     */
    public void getIndexModuleById(long moduleId, boolean useCache) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("moduleId", moduleId);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/bm/index/module", map, context));
        ApiRequest<ResponseResult<StudyModuleInfoBean>> apiRequest = new ApiRequest<ResponseResult<StudyModuleInfoBean>>(context, requestParams, "/bm/index/module", R.id.getIndexModule, handler, new TypeReference<ResponseResult<StudyModuleInfoBean>>() {
        });
        apiRequest.setShowProgress(useCache);
        apiRequest.execute();
    }

    /**
     * Delegates with false, so no progress display is shown.
     */
    public void getIndexModuleByCode(String moduleCode) {
        getIndexModuleByCodeAndRefresh(moduleCode, false);
    }

    /**
     * Same endpoint and tag as the id lookup, but the module is chosen by moduleCode instead of
     * moduleId.
     */
    public void getIndexModuleByCodeAndRefresh(String moduleCode, boolean useCache) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("moduleCode", moduleCode);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/bm/index/module", map, context));
        ApiRequest<ResponseResult<StudyModuleInfoBean>> apiRequest = new ApiRequest<ResponseResult<StudyModuleInfoBean>>(context, requestParams, "/bm/index/module", R.id.getIndexModule, handler, new TypeReference<ResponseResult<StudyModuleInfoBean>>() {
        });
        apiRequest.setShowProgress(useCache);
        apiRequest.execute();
    }

    /**
     * sysType is the fixed string "3", as in getVipServices, getVipServiceDetail, queryVipOrder
     * and createVipOrder. The child id is a String here, unlike the long ids of the other VIP
     * calls. Error toasts and the session check are off.
     */
    public void getVipHomePage(String childId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sysType", "3");
        map.put("studentUserId", childId);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/vip/services/460", map, context));
        ApiRequest<ResponseResult<VipHomePageBean>> apiRequest = new ApiRequest<ResponseResult<VipHomePageBean>>(context, requestParams, "/vip/services/460", R.id.getVipHomePage, handler, new TypeReference<ResponseResult<VipHomePageBean>>() {
        });
        apiRequest.setShowErrorToast(false);
        apiRequest.setCheckSession(false);
        apiRequest.execute();
    }

    /**
     * Takes no arguments beyond the fixed sysType. Result 100 is passed to the view with this tag.
     */
    public void getVipServices() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sysType", "3");
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/vip/services", map, context));
        ApiRequest<ResponseResult<VipServiceBeans>> apiRequest = new ApiRequest<ResponseResult<VipServiceBeans>>(context, requestParams, "/vip/services", R.id.getVipServices, handler, new TypeReference<ResponseResult<VipServiceBeans>>() {
        });
        apiRequest.setShowErrorToast(false);
        apiRequest.setCheckSession(false);
        apiRequest.execute();

    }

    /**
     * serviceType is sent under serviceCode. The reply is declared as String and parsed into
     * VipServiceDetail only in handleMessage.
     */
    public void getVipServiceDetail(long childId, long serviceId, String serviceType) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sysType", "3");
        map.put("studentUserId", childId);
        map.put("serviceId", serviceId);
        map.put("serviceCode", serviceType);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/vip/service", map, context));
        ApiRequest<ResponseResult<String>> apiRequest = new ApiRequest<ResponseResult<String>>(context, requestParams, "/vip/service", R.id.getVipServiceDetail, handler, new TypeReference<ResponseResult<String>>() {
        });
        apiRequest.setShowErrorToast(false);
        apiRequest.setCheckSession(false);
        apiRequest.execute();

    }


    /**
     * The whole id list goes as one studentUserIds array. Progress, error toasts and the session
     * check are off, yet a failed reply still shows a toast through handleMessage.
     */
    public void getIndexStudyReport(ArrayList<Long> params) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("studentUserIds", params);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/bm/index/study/report", map, context));
        ApiRequest<ResponseResult<StudyReportBean>> apiRequest = new ApiRequest<ResponseResult<StudyReportBean>>(context, requestParams, "/bm/index/study/report", R.id.getIndexStudyReport, handler, new TypeReference<ResponseResult<StudyReportBean>>() {
        });
        apiRequest.setShowProgress(false);
        apiRequest.setShowErrorToast(false);
        apiRequest.setCheckSession(false);
        apiRequest.execute();
    }

    /**
     * The argument is sent as studentUserId. The reply is read as a StudyReportBean.
     */
    public void getIndexPointUcoin(long indexUcoinId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("studentUserId", indexUcoinId);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/bm/index/point/ucoin", map, context));
        ApiRequest<ResponseResult<StudyReportBean>> apiRequest = new ApiRequest<ResponseResult<StudyReportBean>>(context, requestParams, "/bm/index/point/ucoin", R.id.getIndexPointUcoin, handler, new TypeReference<ResponseResult<StudyReportBean>>() {
        });
        apiRequest.setShowProgress(false);
        apiRequest.setShowErrorToast(false);
        apiRequest.setCheckSession(false);
        apiRequest.execute();
    }

    /**
     * Sends an empty map; only a successful reply reaches the view.
     */
    public void getIndexPopup() {
        Map<String, Object> params = new HashMap<String, Object>();
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/bm/index/popup", params, context));
        ApiRequest<ResponseResult<ActivityNotificationBean>> apiRequest = new ApiRequest<ResponseResult<ActivityNotificationBean>>(context, requestParams, "/bm/index/popup", R.id.getIndexPopup, handler, new TypeReference<ResponseResult<ActivityNotificationBean>>() {
        });
        apiRequest.setShowProgress(false);
        apiRequest.execute();
    }

    /**
     * Uses the cached user when forceRefresh is false, a cached copy exists, and it was refreshed
     * no more than 3600000 ms (one hour) ago. For example, with a refresh at T, a call at
     * T+3600000 still uses the cache while T+3600001 fetches again. In the cached path, a missing
     * children cache starts fetchChildrenInfo, but the user is reported at once without children,
     * and the list arrives later through onChildrenLoaded.
     */
    public void getUserInfo(Context context, boolean forceRefresh) {
        AppHelper.noOpLog("devtag", "getUserInfo " + context.toString());
        long timeMillis = System.currentTimeMillis();
        // use the cached user info if it is less than one hour old
        if (!forceRefresh && !TextUtils.isEmpty(preferenceHelper.getString("userInfo")) && (timeMillis - preferenceHelper.getLong("refresh_userinfo_time") <= 3600000)) {
            // The context parameter shadows the field, so the children list is read through the
            // caller's context.
            UserInfoBean userInfoBean = JSON.parseObject(preferenceHelper.getString("userInfo"), UserInfoBean.class);
            if (!TextUtils.isEmpty(preferenceHelper.getString("my_children_info"))) {
                userInfoBean.setChildren(AppHelper.getChildrenList(context));
            } else {
                fetchChildrenInfo();
            }
            view.onUserInfoLoaded(userInfoBean);
        } else {
            getUserInformation();
        }
    }

    /**
     * Only success is reported, as a StatusBean through onClassJoined.
     */
    public void joinClass(long InvitedClassId, long fromChildId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("classId", InvitedClassId);
        map.put("studentUserId", fromChildId);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/um/student/join/class", map, context));
        ApiRequest<ResponseResult<StatusBean>> apiRequest = new ApiRequest<ResponseResult<StatusBean>>(context, requestParams, "/um/student/join/class", R.id.joinClass, handler, new TypeReference<ResponseResult<StatusBean>>() {
        });
        apiRequest.setShowProgress(false);
        apiRequest.execute();
    }

    /**
     * Queries an order by code for one child. The StatusBean goes to onVipOrderQueried.
     */
    public void queryVipOrder(long buyChildId, String orderId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sysType", "3");
        map.put("studentUserId", buyChildId);
        map.put("orderCode", orderId);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/vip/order/query", map, context));
        ApiRequest<ResponseResult<StatusBean>> apiRequest = new ApiRequest<ResponseResult<StatusBean>>(context, requestParams, "/vip/order/query", R.id.queryVipOrder, handler, new TypeReference<ResponseResult<StatusBean>>() {
        });
        apiRequest.setShowErrorToast(false);
        apiRequest.setCheckSession(false);
        apiRequest.execute();
    }

    /**
     * itemType is sent as serviceType and payMode as payType. A successful reply may still carry
     * returnCode "0", which handleMessage routes to onVipOrderMessage instead.
     */
    public void createVipOrder(long buyChildId, long itemId, String itemType, String payMode) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sysType", "3");
        map.put("studentUserId", buyChildId);
        map.put("serviceId", itemId);
        map.put("serviceType", itemType);
        map.put("payType", payMode);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/vip/order/create", map, context));
        ApiRequest<ResponseResult<VipOrderBean>> apiRequest = new ApiRequest<ResponseResult<VipOrderBean>>(context, requestParams, "/vip/order/create", R.id.createVipOrder, handler, new TypeReference<ResponseResult<VipOrderBean>>() {
        });
        apiRequest.setShowErrorToast(false);
        apiRequest.setCheckSession(false);
        apiRequest.execute();
    }

    /**
     * The empty map means the server decides whose statistics to return.
     */
    public void getHomeworkStatistics() {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/hw/s/h/count", map, context));
        ApiRequest<ResponseResult<ArrayList<HomeworkStatisticBean>>> apiRequest = new ApiRequest<ResponseResult<ArrayList<HomeworkStatisticBean>>>(context, requestParams, "/hw/s/h/count", R.id.getHomeworkStatistics, handler, new TypeReference<ResponseResult<ArrayList<HomeworkStatisticBean>>>() {
        });
        apiRequest.execute();
    }

    /**
     * A reply with a real class also makes handleMessage store this student's id, which starts a
     * follow-up report on the next successful children fetch.
     */
    public void checkStudentInClass(long studentId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("studentUserId", studentId);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/um/student/in/class/check", map, context));
        ApiRequest<ResponseResult<ClassBean>> apiRequest = new ApiRequest<ResponseResult<ClassBean>>(context, requestParams, "/um/student/in/class/check", R.id.checkStudentInClass, handler, new TypeReference<ResponseResult<ClassBean>>() {
        });
        apiRequest.execute();
    }

    public void getBindingChild(String childNo, String childPass, String relation) {
        // Inputs are checked in order: account, password, then relation. Only the first failure is
        // shown. A relation of "0" counts as not chosen. The password is sent only after
        // HashUtils.hash, and nothing is sent when a check fails.
        if (TextUtils.isEmpty(childNo)) {
            ToastUtils.showToast(context, "请输入孩子账号");
        } else if (TextUtils.isEmpty(childPass)) {
            ToastUtils.showToast(context, "请输入孩子密码");
        } else if (TextUtils.isEmpty(relation) || "0".equals(relation)) {
            ToastUtils.showToast(context, "请选择关系");
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("account", childNo);
            map.put("relation", relation);
            map.put("password", HashUtils.hash(childPass));
            RequestParams requestParams = new RequestParams();
            requestParams.put("moJson", SessionParams.buildRequest("/um/03/6", map, context));
            ApiRequest<ResponseResult<UserInfoBean>> apiRequest = new ApiRequest<ResponseResult<UserInfoBean>>(context, requestParams, "/um/03/6", R.id.getBindingChild, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
            });
            apiRequest.execute();
        }
    }

    /**
     * Uses the same /um/u/info path as getUserInformation but a different tag. Its reply therefore
     * updates only the notice switch, not the cached user.
     */
    public void getChildInformation(long childUserId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", childUserId);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/um/u/info", map, context));
        ApiRequest<ResponseResult<UserInfoBean>> apiRequest = new ApiRequest<ResponseResult<UserInfoBean>>(context, requestParams, "/um/u/info", R.id.getChildInformation, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        apiRequest.setShowProgress(false);
        apiRequest.execute();
    }

    /**
     * Sends the code under validate together with the new password and userId. A success returns a
     * UserInfoBean to the view.
     */
    public void getNewPassword(String mobile, String code, String password, String userId) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", mobile);
        map.put("validate", code);
        map.put("password", password);
        map.put("userId", userId);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/um/0/7", map, context));
        ApiRequest<ResponseResult<UserInfoBean>> apiRequest = new ApiRequest<ResponseResult<UserInfoBean>>(context, requestParams, "/um/0/7", R.id.getNewPassword, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        apiRequest.execute();
    }

    /**
     * The first call on an empty preference stores a default map of relation codes 1 to 6 and 9.
     * Later calls read whatever is stored. Either way the view gets the parsed result at once,
     * without a request.
     */
    public void loadRelationList() {
        String json;
        if (TextUtils.isEmpty(preferenceHelper.getString("relationlist"))) {
            json = "{\"1\":\"爸爸\",\"2\":\"妈妈\",\"3\":\"爷爷\",\"4\":\"奶奶\",\"5\":\"外公\",\"6\":\"外婆\",\"9\":\"其他\"}";
            preferenceHelper.setValue("relationlist", "{\"1\":\"爸爸\",\"2\":\"妈妈\",\"3\":\"爷爷\",\"4\":\"奶奶\",\"5\":\"外公\",\"6\":\"外婆\",\"9\":\"其他\"}");
        } else {
            json = preferenceHelper.getString("relationlist");
        }
        view.onRelationListLoaded(JsonParseUtils.parseRelationJson(json));
    }

    /**
     * The parent's userId comes from preferences. The reply refreshes the userInfo cache and its
     * timestamp, which getUserInfo checks.
     */
    public void getUserInformation() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", preferenceHelper.getString("userId"));
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/um/u/info", map, context));
        ApiRequest<ResponseResult<UserInfoBean>> apiRequest = new ApiRequest<ResponseResult<UserInfoBean>>(context, requestParams, "/um/u/info", R.id.getUserInformaion, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        apiRequest.setShowProgress(false);
        apiRequest.execute();
    }

    /**
     * Fetches when refresh is true, when the children cache is empty, or when more than 3600000 ms
     * have passed since refresh_children_info_time. Otherwise it serves the cache at once. The
     * timestamp is written when the fetch is issued, not when it succeeds, and even when
     * fetchChildrenInfo's one-second throttle drops the call.
     */
    public void getChildren2(boolean refresh) {
        long timeMillis = System.currentTimeMillis();
        if (refresh || TextUtils.isEmpty(preferenceHelper.getString("my_children_info"))
                || timeMillis - preferenceHelper.getLong("refresh_children_info_time") > 3600000) {
            Logger.log("===========getChildren====1=======");
            fetchChildrenInfo();
            preferenceHelper.setLong("refresh_children_info_time", timeMillis);
        } else {
            Logger.log("===========getChildren===2========");
            view.onChildrenLoaded(AppHelper.getChildrenList(context));
        }

    }

    /**
     * Only openId is sent, under dataOrigin; buildType and unionId are not part of the request.
     */
    public void userUnBindThirdPartyLogin(String buildType, String openId, String unionId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("dataOrigin", openId);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/um/u/unbindthirdparty", map, context));
        ApiRequest<ResponseResult<String>> apiRequest = new ApiRequest<ResponseResult<String>>(context, requestParams, "/um/u/unbindthirdparty", R.id.userUnBindThirdPartyLogin, handler, new TypeReference<ResponseResult<String>>() {
        });
        apiRequest.execute();
    }

    /**
     * buildType is sent under dataOrigin, next to openId and unionId.
     */
    public void userBindThirdPartyLogin(String openId, String buildType, String unionId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("openId", openId);
        map.put("dataOrigin", buildType);
        map.put("unionId", unionId);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/um/u/bindthirdparty", map, context));
        ApiRequest<ResponseResult<String>> apiRequest = new ApiRequest<ResponseResult<String>>(context, requestParams, "/um/u/bindthirdparty", R.id.userBindThirdPartyLogin, handler, new TypeReference<ResponseResult<String>>() {
        });

        apiRequest.execute();
    }

    /**
     * smsCode is hashed and sent under password only when non-empty; equipmentId goes under
     * validate. The view gets true or false.
     */
    public void accountDelete(String userId, String smsCode, String equipmentId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        if (!TextUtils.isEmpty(smsCode)) {
            map.put("password", HashUtils.hash(smsCode));
        }
        map.put("validate", equipmentId);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/um/delete", map, context));
        ApiRequest<ResponseResult<String>> apiRequest = new ApiRequest<ResponseResult<String>>(context, requestParams, "/um/delete", R.id.accountDelete, handler, new TypeReference<ResponseResult<String>>() {
        });
        apiRequest.execute();
    }

    /**
     * Asks for the code to be delivered by voice call; the outcome comes back as a boolean with no
     * toast.
     */
    public void sendVcodeVms(String code, String mobile) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("mobile", mobile);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/bm/send/vcode/vms", map, context));
        ApiRequest<ResponseResult<String>> apiRequest = new ApiRequest<ResponseResult<String>>(context, requestParams, "/bm/send/vcode/vms", R.id.sendVcodeVms, handler, new TypeReference<ResponseResult<String>>() {
        });
        apiRequest.execute();

    }

    /**
     * Sends an empty map. The reply is a JSON string holding image and calledShowNumber.
     */
    public void getVerifyImage() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/bm/00/110", new HashMap<String, Object>(), context));
        ApiRequest<ResponseResult<String>> apiRequest = new ApiRequest<ResponseResult<String>>(context, requestParams, "/bm/00/110", R.id.getVerifyImage, handler, new TypeReference<ResponseResult<String>>() {
        });
        apiRequest.execute();

    }

    /**
     * Progress is off; the view learns the outcome as a boolean.
     */
    public void removeChildClass(long classId, long childId) {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams requestParams = new RequestParams();
        map.put("studentUserId", childId);
        map.put("classId", classId);
        requestParams.put("moJson", SessionParams.buildRequest("/um/class/student/remove", map, context));
        ApiRequest<ResponseResult<String>> apiRequest = new ApiRequest<ResponseResult<String>>(context, requestParams, "/um/class/student/remove", R.id.removeChildClass, handler, new TypeReference<ResponseResult<String>>() {
        });
        apiRequest.setShowProgress(false);
        apiRequest.execute();
    }


    /**
     * smsCode goes under validate and phoneNumberId under mobile. Only success reaches the view.
     */
    public void joinClassSms(long classId, long studentId, String smsCode, String phoneNumberId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("classId", classId);
        map.put("studentUserId", studentId);
        map.put("validate", smsCode);
        map.put("mobile", phoneNumberId);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/um/student/join/class/with/sms/code", map, context));
        ApiRequest<ResponseResult<String>> apiRequest = new ApiRequest<ResponseResult<String>>(context, requestParams, "/um/student/join/class/with/sms/code", R.id.joinClassSms, handler, new TypeReference<ResponseResult<String>>() {
        });
        apiRequest.execute();

    }

    /**
     * Each child becomes one entry mapping its userId, as a string, to its relation. Duplicate ids
     * collapse, so for two entries with id 7 the last relation wins. An empty list still sends an
     * empty students map.
     */
    public void getRegisterBindingStudent(ArrayList<UserInfoBean> childrenParams) {
        Map<String, Object> map = new HashMap<String, Object>();

        Map<String, Object> studentsParams = new HashMap<String, Object>();
        for (int i = 0; i < childrenParams.size(); i++) {
            studentsParams.put(String.valueOf(childrenParams.get(i).getUserId()), childrenParams.get(i).getRelation());
        }
        map.put("students", studentsParams);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/um/03/6/0", map, context));
        ApiRequest<ResponseResult<StringBean>> apiRequest = new ApiRequest<ResponseResult<StringBean>>(context, requestParams, "/um/03/6/0", R.id.getRegisterBindingStudent, handler, new TypeReference<ResponseResult<StringBean>>() {
        });
        apiRequest.execute();
    }

    /**
     * A call made while a check is in flight is dropped without any callback. The state is set
     * right after execute, and only handleMessage sets it back to IDLE.
     */
    public void getValidateAccount(String account) {
        // only one validation request at a time
        if (validateState.state == AccountValidateState.IDLE) {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("account", account);
            RequestParams requestParams = new RequestParams();
            requestParams.put("moJson", SessionParams.buildRequest("/um/0/6", param, context));
            ApiRequest<ResponseResult<ValidateAccountBean>> apiRequest = new ApiRequest<ResponseResult<ValidateAccountBean>>(context, requestParams, "/um/0/6", R.id.getValidateAccount, handler, new TypeReference<ResponseResult<ValidateAccountBean>>() {
            });
            apiRequest.execute();
            validateState.state = AccountValidateState.REQUESTING;
        }

    }


    /**
     * userType is always "G". accountNumber is sent as mobile, validateCode as password, remark as
     * dataOrigin and userId as openid.
     */
    public void getMessagePhoneNumber(String accountNumber, String verifyCode, String validateCode, String remark, String userId) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("validate", verifyCode);
        param.put("userType", "G");
        param.put("mobile", accountNumber);
        param.put("password", validateCode);
        param.put("dataOrigin", remark);
        param.put("openid", userId);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/um/03/21", param, context));
        ApiRequest<ResponseResult<GetMessagePhoneNumBean>> apiRequest = new ApiRequest<ResponseResult<GetMessagePhoneNumBean>>(context, requestParams, "/um/03/21", R.id.getMessagePhoneNumber, handler, new TypeReference<ResponseResult<GetMessagePhoneNumBean>>() {
        });
        apiRequest.execute();

    }

    /**
     * Result 5 reaches the view as null, so onUserInfoByAccountLoaded must handle an unknown
     * account.
     */
    public void getUserInfoByAccount(String account) {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("account", account);
        String objectRequest = SessionParams.buildRequest("/um/03/18", paramsMap, context);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", objectRequest);
        ApiRequest<ResponseResult<MAccountBean>> apiRequest = new ApiRequest<ResponseResult<MAccountBean>>(context, requestParams, "/um/03/18", R.id.getUserInfoByAccount, handler, new TypeReference<ResponseResult<MAccountBean>>() {
        });
        apiRequest.execute();
    }

    /**
     * 添加孩子时候的名字的校验
     */
    public void addChild(String realName, String relation, String grade, String sex, String schoolName, String areaCode, String className,
                         long schoolId, String applyClass) {
        // Checks run in order: a non-empty name, a name that InputValidateUtils.isChinese accepts,
        // a grade, then a relation. The first failure shows its toast and returns. A grade or
        // relation of "0" counts as not chosen. sex, school and area are sent without checks.
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.showToast(context, "请输入孩子姓名");
            return;
        } else if (InputValidateUtils.isChinese(realName) == false) {
            ToastUtils.showToast(context, "孩子姓名必须是中文");
            return;
        } else if (TextUtils.isEmpty(grade) || "0".equals(grade)) {
            ToastUtils.showToast(context, "请选择年级");
            return;
        } else if (TextUtils.isEmpty(relation) || "0".equals(relation)) {
            ToastUtils.showToast(context, "请选择关系");
            return;
        } else {
            // The className entry in the payload is taken from applyClass.
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("realName", realName);
            paramsMap.put("relation", relation);
            paramsMap.put("grade", grade);
            paramsMap.put("sex", sex);
            paramsMap.put("schoolName", schoolName);
            paramsMap.put("areaCode", areaCode);
            paramsMap.put("schoolId", schoolId);
            paramsMap.put("className", applyClass);
            RequestParams requestParams = new RequestParams();
            requestParams.put("moJson", SessionParams.buildRequest("/um/03/14/0", paramsMap, context));
            ApiRequest<ResponseResult<UserInfoBean>> apiRequest = new ApiRequest<ResponseResult<UserInfoBean>>(context, requestParams, "/um/03/14/0", R.id.addChild, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
            });
            apiRequest.execute();

        }

    }

    /**
     * Progress is off; only success reaches onBirthdayUpdated, and failures show the server
     * message.
     */
    public void updateBirthday(long userId, String birthday) {
        RequestParams requestParams = new RequestParams();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("birthday", birthday);
        params.put("userId", userId);

        requestParams.put("moJson", SessionParams.buildRequest("/um/03/20", params, context));
        ApiRequest<ResponseResult<String>> apiRequest = new ApiRequest<ResponseResult<String>>(context, requestParams, "/um/03/20", R.id.updateBrithday,
                handler, new TypeReference<ResponseResult<String>>() {
        });
        apiRequest.setShowProgress(false);
        apiRequest.execute();

    }

    /**
     * A userId of 0 leaves out studentUserId, so the request carries only the url.
     */
    public void updateAvatar(long userId, String avatarUrl) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("url", avatarUrl);
        if (userId != 0) {
            paramsMap.put("studentUserId", userId);
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/um/user/avatar/save", paramsMap, context));
        ApiRequest<ResponseResult<String>> apiRequest = new ApiRequest<ResponseResult<String>>(context, requestParams, "/um/user/avatar/save", R.id.updateAvatar, handler,
                new TypeReference<ResponseResult<String>>() {
                });
        apiRequest.setShowProgress(false);
        apiRequest.execute();
    }

    /**
     * Failures reach the view as null as well as a toast.
     */
    public void getMAccount(long userId) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("userId", userId);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/um/04/6", paramsMap, context));
        ApiRequest<ResponseResult<MAccountBean>> apiRequest = new ApiRequest<ResponseResult<MAccountBean>>(context, requestParams, "/um/04/6", R.id.getMAccount,
                handler, new TypeReference<ResponseResult<MAccountBean>>() {
        });
        apiRequest.execute();

    }

    /**
     * verificationMobile is sent under validate and registerMobile under mobile. The user id comes
     * from preferences, and success shows a fixed toast before onPhoneUpdated.
     */
    public void getUpdatePhone(String verificationMobile, String registerMobile) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("validate", verificationMobile);
        param.put("mobile", registerMobile);
        param.put("userId", preferenceHelper.getString("userId"));
        String objectRequest = SessionParams.buildRequest("/um/03/4", param, context);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", objectRequest);
        ApiRequest<ResponseResult<String>> apiRequest = new ApiRequest<ResponseResult<String>>(context, requestParams, "/um/03/4", R.id.getUpdatePhone, handler, new TypeReference<ResponseResult<String>>() {
        });
        apiRequest.execute();

    }

    /**
     * condition is sent as userId and value as appNoticeFlag. Progress display is explicitly on.
     */
    public void setCommonSetting(Long condition, String value) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", condition);
        param.put("appNoticeFlag", value);
        String objectRequest = SessionParams.buildRequest("/um/u/setting", param, context);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", objectRequest);
        ApiRequest<ResponseResult<String>> apiRequest = new ApiRequest<ResponseResult<String>>(context, requestParams, "/um/u/setting", R.id.setCommonSetting, handler, new TypeReference<ResponseResult<String>>() {
        });
        apiRequest.setShowProgress(true);
        apiRequest.execute();
    }

    /**
     * articleId is sent as pushId. A successful reply is only logged and the view is not told.
     */
    public void sharedHomeEducationArticle(long articleId) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("pushId", articleId);
        String objectRequest = SessionParams.buildRequest("/pc/001/02/add/share/count", param, context);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", objectRequest);
        ApiRequest<ResponseResult<String>> apiRequest = new ApiRequest<ResponseResult<String>>(context, requestParams, "/pc/001/02/add/share/count", R.id.sharedHomeEducationArticle, handler,
                new TypeReference<ResponseResult<String>>() {
                });
        apiRequest.setShowProgress(false);
        apiRequest.execute();
    }

    /**
     * Sends an empty map; the reply is a list of UserInfoBean for onSystemMatchChildrenLoaded.
     */
    public void getSystemMatchChildren() {
        Map<String, Object> param = new HashMap<String, Object>();
        String objectRequest = SessionParams.buildRequest("/um/03/22", param, context);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", objectRequest);
        ApiRequest<ResponseResult<ArrayList<UserInfoBean>>> apiRequest = new ApiRequest<ResponseResult<ArrayList<UserInfoBean>>>(context, requestParams, "/um/03/22", R.id.getSystemMatchChildren, handler,
                new TypeReference<ResponseResult<ArrayList<UserInfoBean>>>() {
                });
        apiRequest.setShowProgress(false);
        apiRequest.execute();
    }

    /**
     * Error toasts and the session check are off, but handleMessage still shows the server message
     * for results other than 1 and 100.
     */
    public void getChildBuyVip(long studentUserId) {
        Map<String, Object> map = new HashMap<>();
        map.put("studentUserId", studentUserId);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/vip/user/privileges", map, context));
        ApiRequest<ResponseResult<ChildInfoBuyVipBean>> apiRequest = new ApiRequest<ResponseResult<ChildInfoBuyVipBean>>(context, requestParams, "/vip/user/privileges", R.id.getChildBuyVip, handler, new TypeReference<ResponseResult<ChildInfoBuyVipBean>>() {
        });
        apiRequest.setShowErrorToast(false);
        apiRequest.setCheckSession(false);
        apiRequest.execute();
    }

    /**
     * The reply is cached as JSON under chinese_reading_read_time_object and no view callback
     * follows.
     */
    public void getChineseReadingReadTime() {
        Map<String, Object> map = new HashMap<>();
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/hw/ch/001/17/grade/readtime", map, context));
        ApiRequest<ResponseResult<ReadTimeBean>> apiRequest = new ApiRequest<ResponseResult<ReadTimeBean>>(context, requestParams, "/hw/ch/001/17/grade/readtime", R.id.getChineseReadingReadTime, handler, new TypeReference<ResponseResult<ReadTimeBean>>() {
        });
        apiRequest.setShowProgress(false);
        apiRequest.execute();
    }

    /**
     * Unlike the Chinese variant, a successful reply is both cached and passed to the view.
     */
    public void getEnglishSpeakReadTime() {

        Map<String, Object> map = new HashMap<>();
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/hw/en/001/14/grade/readtime", map, context));
        ApiRequest<ResponseResult<ReadTimeBean>> apiRequest = new ApiRequest<ResponseResult<ReadTimeBean>>(context, requestParams, "/hw/en/001/14/grade/readtime", R.id.getEnglishSpeakReadTime, handler, new TypeReference<ResponseResult<ReadTimeBean>>() {
        });
        apiRequest.setShowProgress(false);
        apiRequest.execute();
    }

    /**
     * startDate is sent under module.
     */
    public void getAutonomousStudyStateList(Long studentUserId, String startDate) {
        Map<String, Object> map = new HashMap();
        map.put("studentUserId", studentUserId);
        map.put("module", startDate);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/sl/bar/001/16/1", map, context));
        ApiRequest<ResponseResult<AutonomousStudyStateListBean>> apiRequest = new ApiRequest<ResponseResult<AutonomousStudyStateListBean>>(context, requestParams, "/sl/bar/001/16/1", R.id.getAutonomousStudyStateList, handler, new TypeReference<ResponseResult<AutonomousStudyStateListBean>>() {
        });
        apiRequest.execute();
    }

    /**
     * The ids travel as one list; the reply goes to onStudentSignLoaded.
     */
    public void getStudentSign(ArrayList<Long> studentUserIds) {
        Map<String, Object> map = new HashMap<>();
        map.put("studentUserIds", studentUserIds);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/um/04/student/sign", map, context));
        ApiRequest<ResponseResult<StudentSignBean>> apiRequest = new ApiRequest<ResponseResult<StudentSignBean>>(context, requestParams, "/um/04/student/sign", R.id.getStudentSign, handler, new TypeReference<ResponseResult<StudentSignBean>>() {
        });
        apiRequest.setShowErrorToast(false);
        apiRequest.setCheckSession(false);
        apiRequest.execute();
    }

    /**
     * Same parameters as getStudentSign on a different path, with replies going to
     * onStudentSignHistoryLoaded.
     */
    public void getStudentSignHistory(ArrayList<Long> studentUserIds) {
        Map<String, Object> map = new HashMap<>();
        map.put("studentUserIds", studentUserIds);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/um/04/student/sign/index", map, context));
        ApiRequest<ResponseResult<StudentSignBean>> apiRequest = new ApiRequest<ResponseResult<StudentSignBean>>(context, requestParams, "/um/04/student/sign/index", R.id.getStudentSignHistory, handler, new TypeReference<ResponseResult<StudentSignBean>>() {
        });
        apiRequest.setShowErrorToast(false);
        apiRequest.setCheckSession(false);
        apiRequest.execute();
    }

    /**
     * Progress, error toasts and the session check are off. Result 100 goes to onResult100 with
     * this tag.
     */
    public void getVipBuyNoties(ArrayList<Long> params) {
        Map<String, Object> map = new HashMap<>();
        map.put("studentUserIds", params);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/vip/orders", map, context));
        ApiRequest<ResponseResult<VipBuyNotiesBean>> apiRequest = new ApiRequest<ResponseResult<VipBuyNotiesBean>>(context, requestParams, "/vip/orders", R.id.getVipBuyNoties, handler, new TypeReference<ResponseResult<VipBuyNotiesBean>>() {
        });
        apiRequest.setShowProgress(false);
        apiRequest.setShowErrorToast(false);
        apiRequest.setCheckSession(false);
        apiRequest.execute();
    }

    /**
     * vipHome is sent as moduleCode. The reply is read as a CheckFreeItemBean.
     */
    public void getCheckFreeItem(Long studentUserId, String vipHome) {
        Map<String, Object> map = new HashMap<>();
        map.put("studentUserId", studentUserId);
        map.put("moduleCode", vipHome);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/vip/freeItems/check", map, context));
        ApiRequest<ResponseResult<CheckFreeItemBean>> apiRequest = new ApiRequest<ResponseResult<CheckFreeItemBean>>(context, requestParams, "/vip/freeItems/check", R.id.getCheckFreeItem, handler, new TypeReference<ResponseResult<CheckFreeItemBean>>() {
        });
        apiRequest.execute();
    }

    /**
     * orderId, invoiceType and name are always sent. Each optional field is added only when
     * TextUtils.isEmpty is false, so null and zero-length values are left out rather than sent
     * blank.
     */
    public void applyInvoiceSave(InvoiceApplyRequest params) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", params.getOrderId());
        map.put("invoiceType", params.getInvoiceType());
        map.put("name", params.getName());
        if (!TextUtils.isEmpty(params.getTaxpayerCode())) {
            map.put("taxpayerCode", params.getTaxpayerCode());
        }
        if (!TextUtils.isEmpty(params.getCompanyAddress())) {
            map.put("companyAddress", params.getCompanyAddress());
        }
        if (!TextUtils.isEmpty(params.getCompanyPhone())) {
            map.put("companyPhone", params.getCompanyPhone());
        }
        if (!TextUtils.isEmpty(params.getDepositBank())) {
            map.put("depositBank", params.getDepositBank());
        }
        if (!TextUtils.isEmpty(params.getBankAccount())) {
            map.put("bankAccount", params.getBankAccount());
        }
        if (!TextUtils.isEmpty(params.getReceiveMobile())) {
            map.put("receiveMobile", params.getReceiveMobile());
        }
        if (!TextUtils.isEmpty(params.getReceiveEmail())) {
            map.put("receiveEmail", params.getReceiveEmail());
        }
        if (!TextUtils.isEmpty(params.getRemark())) {
            map.put("remark", params.getRemark());
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/vip/invoice/save", map, context));
        ApiRequest<ResponseResult<String>> apiRequest = new ApiRequest<ResponseResult<String>>(context, requestParams, "/vip/invoice/save", R.id.applyInvoiceSave, handler, new TypeReference<ResponseResult<String>>() {
        });
        apiRequest.setShowProgress(true);
        apiRequest.execute();

    }

    /**
     * userId is sent as loginUserId. The view gets only the url field of the JSON reply.
     */
    public void getDuibaLoginUrl(long userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("loginUserId", userId);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/duiba/login/url", params, context));
        ApiRequest<ResponseResult<String>> apiRequest = new ApiRequest<ResponseResult<String>>(context, requestParams, "/duiba/login/url", R.id.getDuibaLoginUrl, handler, new TypeReference<ResponseResult<String>>() {
        });
        apiRequest.setShowProgress(false);
        apiRequest.execute();
    }

    /**
     * subType is added only when type is non-empty. The reply is a JSON string from which
     * handleMessage reads version and h5ModuleUrl.
     */
    public void getHomeworkVersion(int homeworkType, String type) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", homeworkType);
        if (!TextUtils.isEmpty(type)) {
            map.put("subType", type);
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/bm/h5/version", map, context));
        ApiRequest<ResponseResult<String>> apiRequest = new ApiRequest<ResponseResult<String>>(context, requestParams, "/bm/h5/version", R.id.getDoHomeworkPageVersion, handler, new TypeReference<ResponseResult<String>>() {
        });
        apiRequest.setShowProgress(false);
        apiRequest.execute();
    }

    /**
     * Progress display is on; failures show the server message.
     */
    public void getAgoraRtmToken(Long studentUserId, String roomCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("studentUserId", studentUserId);
        map.put("roomCode", roomCode);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/webcast/common/rtmtoken", map, context));
        ApiRequest<ResponseResult<EncryptRtmTokenResult>> apiRequest = new ApiRequest<ResponseResult<EncryptRtmTokenResult>>(context, requestParams, "/webcast/common/rtmtoken", R.id.getAgoraRtmToken, handler, new TypeReference<ResponseResult<EncryptRtmTokenResult>>() {
        });
        apiRequest.setShowProgress(true);
        apiRequest.execute();
    }

    /**
     * All four values are sent as given; only success reaches onPasswordResetRequested.
     */
    public void requestRestPasswdInfo(String account, String mobile, String validate, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("validate", validate);
        map.put("account", account);
        map.put("mobile", mobile);
        map.put("password", password);
        RequestParams requestParams = new RequestParams();
        requestParams.put("moJson", SessionParams.buildRequest("/bm/00/4", map, context));
        ApiRequest<ResponseResult<String>> apiRequest = new ApiRequest<ResponseResult<String>>(context, requestParams, "/bm/00/4", R.id.requestRestPasswdInfo, handler, new TypeReference<ResponseResult<String>>() {
        });
        apiRequest.execute();
    }

    /**
     * Maps relation codes 1 to 9 to display names. Codes 7 and 8 are not in loadRelationList's
     * default map. Any other code, 0 included, gives an empty string.
     */
    static String getRelationName(int relation) {
        String name;
        switch (relation) {
            case 1:
                name = "爸爸";
                break;
            case 2:
                name = "妈妈";
                break;
            case 3:
                name = "爷爷";
                break;
            case 4:
                name = "奶奶";
                break;
            case 5:
                name = "外公";
                break;
            case 6:
                name = "外婆";
                break;
            case 7:
                name = "叔叔";
                break;
            case 8:
                name = "阿姨";
                break;
            case 9:
                name = "其他";
                break;
            default:
                name = "";
                break;
        }
        return name;
    }

    /*
     * The requests above under the names some screens call them by.
     */
    public void getDoHomeworkPageVersion(int homeworkType, String type) {
        // Passes both arguments through unchanged, so the reply arrives under
        // R.id.getDoHomeworkPageVersion.
        getHomeworkVersion(homeworkType, type);
    }

    /**
     * Passes the values through; the primitive id is autoboxed to the Long that getAgoraRtmToken
     * takes.
     */
    public void getRtmToken(long studentUserId, String roomCode) {
        getAgoraRtmToken(studentUserId, roomCode);
    }
}
