/*
 * Handles a parent user's account operations against the server: loading and caching the profile,
 * the relation list, captcha images and SMS codes, phone and birthday changes, binding children,
 * password reset and feedback questions. Each request method puts its parameters in a map and has
 * JsonBuildUtils turn them, with an endpoint path, into a single "moJson" body field. It then
 * posts that field with HttpNewUtils, passing the inherited handler, an R.id constant and a
 * TypeReference for the expected ResponseResult. handleMessage switches on that same constant,
 * casts msg.obj to the matching ResponseResult type and turns the numeric result code into a
 * listener callback or a toast. Profile and relation-list JSON is written to the inherited
 * sharedPreferencesUtils, and getUserInfo can read the profile back instead of asking the server.
 */
package com.up360.parents.android.model.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.MD5Util;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.FeedbackQuestionBean;
import com.up360.parents.android.bean.GenearChild;
import com.up360.parents.android.bean.GetMessagePhoneNumBean;
import com.up360.parents.android.bean.MAccountBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.StringBean;
import com.up360.parents.android.bean.UserInfoBeans;
import com.up360.parents.android.model.interfaces.UserInfoModel;
import com.up360.parents.android.presenter.interfaces.OnUserInfoListener;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.JsonParseUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the handler and sharedPreferencesUtils that BaseModelImpl supplies, and serves one
 * listener. Every result that handleMessage acts on goes either to that listener or to a toast.
 */
public class UserInfoModelImpl extends BaseModelImpl implements UserInfoModel {

    /**
     * Used to build each request body, to construct each HttpNewUtils and to show toasts. It is
     * always the constructor's context, never a context passed to a method.
     */
    private Context context;
    /**
     * The single target for callbacks, both from handleMessage and from the cached path in
     * getUserInfo. No call checks it for null.
     */
    private OnUserInfoListener userInfoListener;

    public UserInfoModelImpl(Context context, OnUserInfoListener userInfoListener) {
        super(context);
        this.context = context;
        this.userInfoListener = userInfoListener;
    }

    /**
     * Receives the replies to the requests below. Each request passes its own R.id constant, and
     * the case with that constant casts msg.obj to the ResponseResult type of that request's
     * TypeReference. Result 1 means success in every case. Codes 0, 4, 5 and 100 are handled only
     * where a case names them. Any other code, or an id with no case, ends without a callback or
     * toast.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.getUserInfo:
                ResponseResult<String> bean = (ResponseResult<String>) msg.obj;
                // Only result 1 with non-empty data parses the profile. Result 1 with null or
                // empty data becomes onNullData, and result 100 becomes onFaild plus the server
                // message. Any other code is dropped.
                if (bean.getResult() == 1) {
                    if (bean.getData() != null && !bean.getData().isEmpty()) {
                        UserInfoBeans userInfoBean = JSON.parseObject(bean.getData(), UserInfoBeans.class);
                        for (int i = 0; i < userInfoBean.getGenearChilds().size(); i++) {
                            // Each child's numeric relation id is turned into a display label
                            // before caching, so the cached JSON already carries relationStr. The
                            // relation must be an integer string. Example: "2" parses to 2, which
                            // fromatRelation maps to its second label. An id outside 1 to 9 leaves
                            // the label empty.
                            userInfoBean.getGenearChilds().get(i).setRelationStr(fromatRelation(Integer.parseInt(userInfoBean.getGenearChilds().get(i).getRelation())));
                        }
                        // The cache is written before the callback, so a listener that calls
                        // getUserInfo with isUpdate false already reads this fresh copy.
                        sharedPreferencesUtils.putStringValues("userInfo", JSON.toJSONString(userInfoBean));
                        userInfoListener.onGetUserinfoSuccess(userInfoBean);
                    } else {
                        userInfoListener.onNullData();
                    }
                } else if (bean.getResult() == 100) {
                    userInfoListener.onFaild();
                    ToastUtil.show(context, bean.getMsg());
                }
                break;
            case R.id.getRelationList:
                ResponseResult<String> relationResult = (ResponseResult<String>) msg.obj;
                if (relationResult.getResult() == 1) {
                    // The raw data string is cached under "relationlist" first, then parsed by
                    // JsonParseUtils for the callback. String.valueOf stores null data as the text
                    // "null". Codes other than 1 are ignored.
                    sharedPreferencesUtils.putStringValues("relationlist",
                            String.valueOf(relationResult.getData()));
                    userInfoListener.onGetRelationSuccess(JsonParseUtils
                            .parseRelationJson(relationResult.getData()));
                }
                break;
            case R.id.getMessagePhoneNumber:
                ResponseResult<GetMessagePhoneNumBean> messagePhoneNumberResult = (ResponseResult<GetMessagePhoneNumBean>) msg.obj;
                if (messagePhoneNumberResult.getResult() == 1) {
                    GetMessagePhoneNumBean messagePhoneNumBean = messagePhoneNumberResult.getData();
                    userInfoListener.onGetMessagePhoneSuccess(messagePhoneNumBean);
                } else if (messagePhoneNumberResult.getResult() == 0) {
                    ToastUtil.show(context, messagePhoneNumberResult.getMsg());
                }
                break;
            case R.id.getAuth:
                ResponseResult<StringBean> authBean = (ResponseResult<StringBean>) msg.obj;
                if (authBean.getResult() == 1) {
                    // Only the validate value of the StringBean is passed on, so data must be
                    // present whenever the result is 1.
                    userInfoListener.onGetAuthCodeSuccess(authBean.getData().getValidate());
                } else if (authBean.getResult() == 0) {
                    // On code 0 with a non-empty message, the message is shown and a fresh captcha
                    // image is requested, because getAuthCode sends the image code with the phone
                    // number. The new image comes back through the getVerifyImage case. An empty
                    // message gets a fixed "failed to get verification code" toast instead, with
                    // no new image.
                    if (!"".equals(authBean.getMsg())) {
                        ToastUtil.show(context, authBean.getMsg());
                        getVerifyImage();
                    } else {
                        ToastUtil.show(context, "验证码获取失败");
                    }
                } else if (authBean.getResult() == 4) {
                    // Code 4 only shows the message and leaves the current captcha image in place.
                    ToastUtil.show(context, authBean.getMsg());
                }
                break;
            case R.id.getAuthCodeValidate:
                ResponseResult<String> authCodeValidate = (ResponseResult<String>) msg.obj;
                if (authCodeValidate.getResult() == 1) {
                    userInfoListener.onValidateAuthCodeSuccess();
                } else if (authCodeValidate.getResult() == 0) {
                    ToastUtil.show(context, authCodeValidate.getMsg());
                }
                break;
            case R.id.updateBrithday:
                ResponseResult<String> updateBrithdayResult = (ResponseResult<String>) msg.obj;
                if (updateBrithdayResult.getResult() == 1) {

                    userInfoListener.onUpdateBrithdaySuccess();
                } else if (updateBrithdayResult.getResult() == 0) {
                    // An empty message is skipped so no blank toast appears. The binding, account
                    // and feedback cases below use the same check.
                    if (!"".equals(updateBrithdayResult.getMsg())) {
                        ToastUtil.show(context, updateBrithdayResult.getMsg());
                    }
                }
                break;
            case R.id.getVerifyImage:
                ResponseResult<String> verifyImageResult = (ResponseResult<String>) msg.obj;
                if (verifyImageResult.getResult() == 1) {

                    // The data is a JSON object string, and only its "image" field reaches the
                    // listener. Malformed data or a missing field throws JSONException, which is
                    // printed, and the case ends with no callback.
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(verifyImageResult.getData());
                        String image = jsonObject.getString("image");
                        userInfoListener.onGetVerifyImageSuccess(image);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (verifyImageResult.getResult() == 0) {
                    // Codes 0 and 4 are handled the same way: each toasts the message through
                    // showToast.
                    ToastUtil.showToast(context, verifyImageResult.getMsg());
                } else if (verifyImageResult.getResult() == 4) {
                    ToastUtil.showToast(context, verifyImageResult.getMsg());
                }
                break;
            case R.id.getRegisterBindingStudent:
                ResponseResult<UserInfoBeans> registerBindingResult = (ResponseResult<UserInfoBeans>) msg.obj;
                if (registerBindingResult.getResult() == 1) {
                    // Success passes nothing from the payload to the listener.
                    userInfoListener.onRegisterBindingSuccess();
                } else if (registerBindingResult.getResult() == 0) {
                    if (!"".equals(registerBindingResult.getMsg())) {
                        ToastUtil.show(context, registerBindingResult.getMsg());
                    }
                }
                break;
            case R.id.getBindingChild:
                ResponseResult<GenearChild> bindingChildBean = (ResponseResult<GenearChild>) msg.obj;
                if (bindingChildBean.getResult() == 1) {

                    // The bound child's GenearChild goes to the listener as received. It does not
                    // get the relation label that the getUserInfo case adds to each child.
                    userInfoListener.onBindingChildSuccess(bindingChildBean.getData());

                } else if (bindingChildBean.getResult() == 0) {
                    ToastUtil.show(context, bindingChildBean.getMsg());
                }
                break;
            case R.id.getUpdatePhone:
                ResponseResult<String> result = (ResponseResult<String>) msg.obj;
                if (result.getResult() == 1) {

                    // A fixed "number changed" toast is shown before the listener is notified.
                    ToastUtil.show(context, "号码更改成功");
                    userInfoListener.onUpdatePhoneNumberSuccess();
                } else if (result.getResult() == 0) {
                    ToastUtil.show(context, result.getMsg());
                }
                break;
            case R.id.getUserInfoByAccount:
                ResponseResult<MAccountBean> accountResult = (ResponseResult<MAccountBean>) msg.obj;
                if (accountResult.getResult() == 1) {
                    MAccountBean accountBean = accountResult.getData();
                    userInfoListener.onGetUserInfoByAccount(accountBean);
                } else if (accountResult.getResult() == 0) {
                    ToastUtil.showToast(context, accountResult.getMsg());
                } else if (accountResult.getResult() == 4) {
                    ToastUtil.showToast(context, accountResult.getMsg());
                } else if (accountResult.getResult() == 5) {
                    // Code 5 calls the same success callback with null, so onGetUserInfoByAccount
                    // must accept null. Codes 0 and 4 only toast.
                    userInfoListener.onGetUserInfoByAccount(null);
                }
                break;
            case R.id.requestRestPasswdInfo:
                ResponseResult<String> restPwdResult = (ResponseResult<String>) msg.obj;
                if (restPwdResult.getResult() == 1) {
                    userInfoListener.onResetPassword();
                } else {
                    if (!"".equals(restPwdResult.getMsg())) {
                        ToastUtil.showToast(context, restPwdResult.getMsg());
                    }
                }
                break;
            case R.id.getMAccount:
                ResponseResult<MAccountBean> acResult = (ResponseResult<MAccountBean>) msg.obj;
                if (acResult.getResult() == 1) {
                    MAccountBean acBean = acResult.getData();
                    userInfoListener.onGetMAccount(acBean);
                } else if (acResult.getResult() == 0) {
                    if (!"".equals(acResult.getMsg())) {
                        ToastUtil.showToast(context, acResult.getMsg());
                    }
                }
                break;
            case R.id.getFeedbackQuestions:
                ResponseResult<ArrayList<FeedbackQuestionBean>> result2 = (ResponseResult<ArrayList<FeedbackQuestionBean>>) msg.obj;
                if (result2.getResult() == 1) {
                    // The list arrives already typed through the TypeReference given in
                    // getFeedbackQuestions, so no parsing happens here.
                    userInfoListener.onGetFeedbackQuestionsSuccess(result2.getData());
                } else if (result2.getResult() == 0) {
                    if (!"".equals(result2.getMsg())) {
                        ToastUtil.show(context, result2.getMsg());
                    }
                }
                break;
        }
        // Returning false tells the Handler, under Android's Handler.Callback contract, that this
        // message was not fully consumed, so the Handler's own handleMessage also runs.
        return false;
    }

    /**
     * 获取 用户信息
     */
    @SuppressLint("NewApi")
    @Override
    public void getUserInfo(Context context, boolean isUpdate) {
        // With isUpdate true the profile always comes from the server. With false, the cached
        // "userInfo" JSON is used when present and the listener is answered synchronously. A
        // request is made only when that cache is empty.
        if (isUpdate) {
            requestUserInfo();
        } else {
            if (sharedPreferencesUtils.getStringValues("userInfo").isEmpty()) {
                requestUserInfo();
            } else {
                // The cached copy already has relationStr filled, because handleMessage set it
                // before writing, and no request is made on this path.
                userInfoListener.onGetUserinfoSuccess(JSON.parseObject(sharedPreferencesUtils.getStringValues("userInfo"), UserInfoBeans.class));
            }
        }
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo() {
        // An empty map is sent: /04/2 gets no request fields from this code.
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        String json = JsonBuildUtils.getConsMapJson("/04/2", hashMap,
                context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        // The path must be the same string given to JsonBuildUtils. R.id.getUserInfo routes the
        // reply to the first case of handleMessage, which parses and caches it.
        HttpNewUtils httpNewUtils = new HttpNewUtils<String>(context, requestParams, "/04/2",
                R.id.getUserInfo, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * Requests the relation list; the reply is cached and parsed in handleMessage.
     * setLoading(false) is called here and in updateBrithday only, while the other requests keep
     * the helper's default.
     */
    @Override
    public void getRelationList() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        String json = JsonBuildUtils.getConsMapJson("/04/4", hashMap,
                context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils httpNewUtils = new HttpNewUtils<String>(context, requestParams, "/04/4",
                R.id.getRelationList, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }

    /**
     * description: 注册完成后之绑定孩子的接口
     *
     * @param students
     */
    @Override
    public void registerBindingStudent(ArrayList<UserInfoBeans> students) {
        Map<String, Object> studentsMap = new HashMap<String, Object>();
        for (int i = 0; i < students.size(); i++) {
            // Keys are user ids as strings and values are relation ids, so two entries with the
            // same userId keep only the later relation. Example: ids 101 and 102 with relations
            // "1" and "2" give {"101":"1","102":"2"}. An empty list still posts an empty students
            // map.
            studentsMap.put(String.valueOf(students.get(i).getUserId()), students.get(i).getRelation());
        }
        Map<String, HashMap<String, Object>> paramsMap = new HashMap<String, HashMap<String, Object>>();
        // The cast holds because studentsMap was created as a HashMap. The whole map is nested
        // under the single key "students".
        paramsMap.put("students", (HashMap<String, Object>) studentsMap);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/03/6/0", paramsMap, context));
        HttpNewUtils<StringBean> httpNewUtils = new HttpNewUtils<StringBean>(context, requestParams,
                "/03/6/0", R.id.getRegisterBindingStudent, handler, new TypeReference<ResponseResult<StringBean>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * description: 获取验证码
     *
     * @param phoneNumber
     * @param imageAuthCode
     */
    @Override
    public void getAuthCode(String phoneNumber, String imageAuthCode) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // "code" carries the captcha text the user read from getVerifyImage's image, and "mobile"
        // the number the code goes to. The getAuth case may request a new image when the server
        // rejects the request.
        paramsMap.put("code", imageAuthCode);
        paramsMap.put("mobile", phoneNumber);

        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/00/3/0", paramsMap, context));
        HttpNewUtils<StringBean> httpNewUtils = new HttpNewUtils<StringBean>(context, requestParams,
                "/00/3/0", R.id.getAuth, handler, new TypeReference<ResponseResult<StringBean>>() {
        });
        httpNewUtils.httpPost();
    }


    /**
     * 获取验证码图片
     */
    @Override
    public void getVerifyImage() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // Nothing is sent in the map. The reply's data is a JSON string whose "image" field is
        // pulled out in handleMessage.
        String json = JsonBuildUtils.getConsMapJson("/00/110", hashMap, context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, requestParams,
                "/00/110", R.id.getVerifyImage, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * description:通过账号获取用户的信息
     *
     * @param account
     */
    @Override
    public void getUserInfoByAccount(String account) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // The reply is handled by the getUserInfoByAccount case, where code 5 yields a null bean
        // rather than a toast.
        hashMap.put("account", account);
        String json = JsonBuildUtils.getConsMapJson("/03/18", hashMap,
                context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils<MAccountBean> httpNewUtils = new HttpNewUtils<MAccountBean>(context, requestParams,
                "/03/18", R.id.getUserInfoByAccount, handler, new TypeReference<ResponseResult<MAccountBean>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * description: 验证码验证完成后的接口
     *
     * @param phoneNumber
     * @param authCode
     */
    @Override
    public void ValidateAuthCode(String phoneNumber, String authCode) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // Sends the same "validate" and "mobile" keys as updatePhoneNumber, but without a user id.
        // Success becomes onValidateAuthCodeSuccess, while code 0 shows the server message.
        paramsMap.put("validate", authCode);
        paramsMap.put("mobile", phoneNumber);

        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/00/7", paramsMap, context));
        HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, requestParams,
                "/00/7", R.id.getAuthCodeValidate, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * description: 更改用户手机号码
     *
     * @param validate 验证码信息
     * @param mobile   手机号码
     */
    @Override
    public void updatePhoneNumber(String validate, String mobile) {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("validate", validate);
        paramsMap.put("mobile", mobile);
        // The user id is read from the "userId" preference, whereas getAccountInfo takes its user
        // id as a parameter.
        paramsMap.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        String upjson = JsonBuildUtils.getConsMapJson("/03/4", paramsMap, context);

        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", upjson);
        HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, requestParams,
                "/03/4", R.id.getUpdatePhone, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * description:绑定孩子
     *
     * @param accout
     * @param passwd
     */
    @Override
    public void bindingChild(String accout, String passwd, String relationId) {

        // Account and password are checked in that order, so an empty account is reported before
        // an empty password. Either check stops the method before any request is built.
        if ("".equals(accout)) {
            ToastUtil.show(context, "请输入孩子账号");
            return;
        }
        if ("".equals(passwd)) {
            ToastUtil.show(context, "请输入孩子密码");
            return;
        }
        if ("".equals(relationId)) {
            // An empty relation id defaults to "1", the first label in fromatRelation.
            relationId = "1";
        }
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("account", accout);
        hashMap.put("relation", relationId);
        // The password is sent as the digest from MD5Util.stringToMD5. requestRestPasswdInfo and
        // getMessagePhoneNumber put their password into the map exactly as given.
        hashMap.put("password", MD5Util.stringToMD5(passwd));
        String json = JsonBuildUtils.getConsMapJson("/03/6", hashMap,
                context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils<GenearChild> httpNewUtils = new HttpNewUtils<GenearChild>(context, requestParams,
                "/03/6", R.id.getBindingChild, handler, new TypeReference<ResponseResult<GenearChild>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * description:忘记密码接口
     *
     * @param account 账号
     * @param mobile  设置的手机号
     * @param code    验证码
     * @param pwd     设置的新密码
     */
    @Override
    public void requestRestPasswdInfo(String account, String mobile, String code, String pwd) {
        // All four values go to /00/4 unchanged. The reply is handled by the requestRestPasswdInfo
        // case, which toasts the message for any code other than 1.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("validate", code);
        paramsMap.put("account", account);
        paramsMap.put("mobile", mobile);
        paramsMap.put("password", pwd);

        RequestParams requestParams = new RequestParams();

        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/00/4", paramsMap, context));
        HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, requestParams,
                "/00/4", R.id.requestRestPasswdInfo, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.httpPost();
    }

    @Override
    public void getAccountInfo(long userId) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // The user id goes into the map as a long. The reply is handled by the getMAccount case.
        paramsMap.put("userId", userId);

        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/04/6", paramsMap, context));
        HttpNewUtils<MAccountBean> httpNewUtils = new HttpNewUtils<MAccountBean>(context, requestParams,
                "/04/6", R.id.getMAccount, handler, new TypeReference<ResponseResult<MAccountBean>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * 获取信息发送的电话号码
     *
     * @param phoneNumber  手机号码
     * @param authCode     验证码
     * @param password     密码
     */
    @Override
    public void getMessagePhoneNumber(String phoneNumber, String authCode, String password, String dataOrigin,
                                      String openid) {

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("validate", authCode);
        // The user type is always "G". dataOrigin and openid are put into the map as passed, even
        // when null, because HashMap accepts null values.
        paramsMap.put("userType", "G");
        paramsMap.put("mobile", phoneNumber);
        paramsMap.put("password", password);
        paramsMap.put("dataOrigin", dataOrigin);
        paramsMap.put("openid", openid);

        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/03/21", paramsMap, context));
        HttpNewUtils<GetMessagePhoneNumBean> httpNewUtils = new HttpNewUtils<GetMessagePhoneNumBean>(context, requestParams,
                "/03/21", R.id.getMessagePhoneNumber, handler, new TypeReference<ResponseResult<GetMessagePhoneNumBean>>() {
        });
        httpNewUtils.httpPost();
    }


    /**
     * 更改生日提交
     *
     * @param brithday
     */
    @Override
    public void updateBrithday(String brithday) {

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        RequestParams requestParams = new RequestParams();
        // The birthday string is sent without any format check. Loading is turned off, as in
        // getRelationList.
        paramsMap.put("birthday", brithday);
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/03/20", paramsMap, context));
        HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, requestParams,
                "/03/20", R.id.updateBrithday, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }


    /**
     * @param relationid 根据关系id格式化为关系
     */
    private String fromatRelation(int relationid) {
        // Ids 1 to 9 map to fixed kinship labels, running from father and mother through the
        // grandparents, uncle and aunt to "other". Any other id, such as 0 or 10, matches no case
        // and returns the empty string. Example: 5 returns the label for the maternal grandfather.
        String str = "";
        switch (relationid) {
            case 1:
                str = "爸爸";
                break;
            case 2:
                str = "妈妈";
                break;
            case 3:
                str = "爷爷";
                break;
            case 4:
                str = "奶奶";
                break;
            case 5:
                str = "外公";
                break;
            case 6:
                str = "外婆";
                break;
            case 7:
                str = "叔叔";
                break;
            case 8:
                str = "阿姨";
                break;
            case 9:
                str = "其他";
                break;
        }
        return str;
    }

    /**
     * description: 获取常见反馈问题
     */
    @Override
    public void getFeedbackQuestions() {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        RequestParams requestParams = new RequestParams();
        // The path "/08/1/" ends in a slash and is used the same way in both places. The reply's
        // list type comes from the TypeReference.
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/08/1/", paramsMap, context));
        HttpNewUtils<ArrayList<FeedbackQuestionBean>> httpNewUtils = new HttpNewUtils<ArrayList<FeedbackQuestionBean>>(context, requestParams,
                "/08/1/", R.id.getFeedbackQuestions, handler, new TypeReference<ResponseResult<ArrayList<FeedbackQuestionBean>>>() {
        });
        httpNewUtils.httpPost();
    }
}
