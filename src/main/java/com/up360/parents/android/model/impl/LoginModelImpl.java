/*
 * login checks the typed fields, keeps the account and password in fields and posts them;
 * handleMessage then sorts the reply by id. A student account does not finish the login itself but
 * leads to getBindingParentsAccountList, whose reply hands the parent accounts and the kept
 * password to the listener. Both fields are read by later replies and stay until the next login
 * overwrites them.
 */
package com.up360.parents.android.model.impl;

import android.content.Context;
import android.os.Build;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.MD5Util;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.config.HttpConstant;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.model.interfaces.LoginModel;
import com.up360.parents.android.presenter.interfaces.OnLoginListener;
import com.up360.parents.android.runnable.BaiduLoginRunnable;
import com.up360.parents.android.runnable.HuanXinLoginRunnable;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Model for signing in: login posts the account and the password's MD5, and a successful reply
 * stores the session (loginInstall) before loginListener hears of it. A refused login shows the
 * server's message (HttpNewUtils toasts it) and reports onFaild.
 */
public class LoginModelImpl extends BaseModelImpl implements LoginModel {
    private Context context;
    private OnLoginListener loginListener;
    /** The account of the last login, kept as the user name of the session. */
    private String account;
    /** The password typed with a student's account, handed on with its parents' accounts. */
    private String studentPassword;

    public LoginModelImpl(Context context, OnLoginListener loginListener) {
        super(context);
        this.context = context;
        this.loginListener = loginListener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.getLogin:
                ResponseResult<UserInfoBean> loginResult = (ResponseResult<UserInfoBean>) msg.obj;
                if (loginResult.getResult() == 1) {
                    UserInfoBean user = loginResult.getData();
                    // The test is "S".equals, so a null user type counts as not a student and
                    // takes the normal path.
                    if ("S".equals(user.getUserType())) {
                        // A student's account signs in through one of its parents' accounts.
                        getBindingParentsAccountList();
                        // This break leaves before loginInstall and onSuccess, so a student's
                        // login stores no session on this device.
                        break;
                    }
                    // The name comes from the account field set in login, not from the reply, so
                    // it is the text the user typed.
                    user.setUserName(account);
                    loginInstall(user);
                    loginListener.onSuccess(user);
                } else {
                    loginListener.onFaild();
                }
                break;
            case R.id.getParentList:
                ResponseResult<ArrayList<UserInfoBean>> parentsResult = (ResponseResult<ArrayList<UserInfoBean>>) msg.obj;
                if (parentsResult.getResult() == 1) {
                    // The list is passed on as the reply gives it, even when null or empty,
                    // together with the plain password kept by login.
                    loginListener.onGetParentsAccountSuccess(parentsResult.getData(), studentPassword);
                } else {
                    loginListener.onFaild();
                }
                break;
            default:
                break;
        }
        // Returns false for every id without calling the base class's handleMessage.
        return false;
    }

    /**
     * Marks the user as logged in on this device, keeps the profile for the other screens, and
     * signs the user in to push (which then registers the device) and to chat.
     */
    @Override
    public void loginInstall(UserInfoBean user) {
        // force_exit is written as false on every login, so whatever value it held before is
        // cleared.
        sharedPreferencesUtils.putBooleanValues("isLogin", true);
        sharedPreferencesUtils.putBooleanValues("force_exit", false);
        sharedPreferencesUtils.cachePersonInfo(user);
        // USER_ID is set after the preferences are written and before the two threads start, so
        // code on those threads sees the new id.
        SystemConstants.USER_ID = user.getUserId();
        // Each runnable gets its own new thread and nothing waits for them; their outcome never
        // reaches loginListener from this method.
        new Thread(new BaiduLoginRunnable(context)).start();
        new Thread(new HuanXinLoginRunnable(context)).start();
    }

    @Override
    public void login(String mobile, String password, String phoneId) {
        // Blank input, including only spaces, shows a toast and returns before any request, so the
        // listener gets no callback at all.
        if (mobile == null || "".equals(mobile.trim())) {
            ToastUtil.showToast(context, "请输入用户名！");
            return;
        }
        if (password == null || "".equals(password.trim())) {
            ToastUtil.showToast(context, "请输入密码！");
            return;
        }
        // Both fields are set before the request goes out, because the reply handler and
        // getBindingParentsAccountList read them later.
        account = mobile;
        studentPassword = password;
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("account", mobile);
        // Only the MD5 of the password is sent; the untrimmed password is hashed, so surrounding
        // spaces change the hash.
        paramsMap.put("password", MD5Util.stringToMD5(password));
        paramsMap.put("phoneId", phoneId);
        // The imei is read from preferences, not from the device, so it is whatever was stored
        // under that key earlier.
        paramsMap.put("imei", sharedPreferencesUtils.getStringValues("imei"));
        paramsMap.put("appId", "YOUR_APP_ID");
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson(HttpConstant.HTTP_LOGIN, paramsMap, context));
        HttpNewUtils<UserInfoBean> httpNewUtils = new HttpNewUtils<UserInfoBean>(context, requestParams,
                HttpConstant.HTTP_LOGIN, R.id.getLogin, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * Asks for the parent accounts bound to the account of the last login.
     */
    @Override
    public void getBindingParentsAccountList() {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        // Reads the account field, so it only names a user after login has run.
        paramsMap.put("account", account);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson(HttpConstant.HTTP_GET_PARENTS_ACCOUNT_LIST, paramsMap, context));
        HttpNewUtils<ArrayList<UserInfoBean>> httpNewUtils = new HttpNewUtils<ArrayList<UserInfoBean>>(context, requestParams,
                HttpConstant.HTTP_GET_PARENTS_ACCOUNT_LIST, R.id.getParentList, handler,
                new TypeReference<ResponseResult<ArrayList<UserInfoBean>>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * Registers this device and its push channel for the logged-in user.
     */
    @Override
    public void loginRegister() {
        // Apart from Build and fixed values, every field is read from shared preferences, so
        // channel_id, user_id and userType must be stored before this call for the request to
        // carry them.
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("sysType", "3");
        paramsMap.put("mblTag", Build.MODEL);
        paramsMap.put("sysVersion", Build.VERSION.RELEASE);
        paramsMap.put("appType", "1");
        paramsMap.put("appId", "YOUR_APP_ID");
        paramsMap.put("channelId", sharedPreferencesUtils.getStringValues("channel_id"));
        paramsMap.put("appUserId", sharedPreferencesUtils.getStringValues("user_id"));
        paramsMap.put("userType", sharedPreferencesUtils.getStringValues("userType"));
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson(HttpConstant.HTTP_REGISTER_LOGIN, paramsMap, context));
        HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, requestParams,
                HttpConstant.HTTP_REGISTER_LOGIN, R.id.getRegisterLogin, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }
}
