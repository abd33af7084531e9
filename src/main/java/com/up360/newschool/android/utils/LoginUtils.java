/*
 * Drives sign-in: login validates the input and posts the account, the MD5-hashed password and a
 * device id, and the reply comes back through the Handler tagged R.id.getLogin, the id
 * handleMessage acts on. On that reply handleMessage caches the profile in shared preferences,
 * sets Constants.USER_ID, opens MainActivity and starts two background threads. BaiduLogin retries
 * PushManager.startWork until both push channel values are stored and then registers the device
 * with the server. HuanXinLogin logs in to EMChatManager with the user id and stores the outcome.
 * login must run on this same instance before its reply is handled, because cachePersonInfo saves
 * the userName that login keeps.
 */
package com.up360.newschool.android.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.android.pushservice.PushManager;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.MD5Util;
import com.up360.newschool.android.application.MyApplication;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.bean.UserInfoBeans;
import com.up360.parents.android.activity.MainActivity;
import com.up360.parents.android.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class LoginUtils {
    /**
     * Set only by checkLogin when the input passes; if no login preceded, cachePersonInfo stores
     * the text "null".
     */
    private String userName;
    private Context context;
    public SharedPreferencesUtils sharedPreferencesUtils;
    public ActivityIntentUtils activityIntentUtils;
    /**
     * Counts startWork calls across every BaiduLogin run of this instance; it is never reset, so a
     * later run resumes the count.
     */
    private int baiDuYunLoginCount = 0;
    /**
     * Receives the replies to both requests, tagged R.id.getLogin or R.id.getRegisterLogin.
     */
    private Handler handler;

    public LoginUtils(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
        sharedPreferencesUtils = new SharedPreferencesUtils(context);
        activityIntentUtils = new ActivityIntentUtils(context);
    }


    /**
     * Only R.id.getLogin is acted on; every other id, R.id.getRegisterLogin included, reaches
     * default and is ignored. The bean's data must be a UserInfoBeans, matching the TypeReference
     * that login passes.
     */
    public void handleMessage(int id, ResponseResult<?> bean) {
        switch (id) {
            case R.id.getLogin:
                sharedPreferencesUtils.putBooleanValues("isLogin", true);
                sharedPreferencesUtils.putBooleanValues("force_exit", false);
                UserInfoBeans user = (UserInfoBeans) bean.getData();
                cachePersonInfo(user);
                // Must be set before the threads start, because HuanXinLogin uses
                // Constants.USER_ID as its account and password and in its preference key.
                Constants.USER_ID = user.getUserId();

                /**
                 * 跳转
                 */
                activityIntentUtils.turnToNextActivity(MainActivity.class);

                /**
                 * 百度云登陆和环信登陆
                 */
                new Thread(new BaiduLogin()).start();
                // Neither thread waits for the other, and the switch to MainActivity above does
                // not wait for them.
                new Thread(new HuanXinLogin()).start();
                break;
            default:
                break;
        }
    }

    /**
     * 百度云推送是否已登录
     *
     * @return
     */
    private boolean checkBaiduLogin() {
        boolean isLogin = true;
        // True only when both the stored channel_id and user_id are non-empty.
        if (!"".equals(sharedPreferencesUtils.getStringValues("channel_id")) && !"".equals(sharedPreferencesUtils.getStringValues("user_id"))) {
            isLogin = true;
        } else {
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * When checkLogin rejects the input, the only effect is a toast; otherwise the post is
     * asynchronous and this returns before any reply.
     */
    @SuppressLint("NewApi")
    public void login(String userName, String paswd) {
        /**
         * 登陆首先判断输入框是否为空
         */
        if (checkLogin(userName, paswd)) {
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("account", userName);
            paramsMap.put("password", MD5Util.stringToMD5(paswd));
            paramsMap.put("imei", Utils.getIMEI(context));
            paramsMap.put("appId", "YOUR_APP_ID");
            // The same URL goes to JsonBuildUtils and HttpNewUtils, and the JSON travels as the
            // single body field moJson.
            String loginJson = JsonBuildUtils.getConsMapJson("http://mobile.example/00/1", paramsMap, context);
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("moJson", loginJson);

            HttpNewUtils httpNewUtils = new HttpNewUtils(context, requestParams, "http://mobile.example/00/1", R.id.getLogin, handler, new TypeReference<ResponseResult<UserInfoBeans>>() {
            });
            httpNewUtils.httpPost();
        }
    }

    /**
     * 校验登陆输入
     */
    private boolean checkLogin(String userName, String paswd) {
        // Both arguments must be non-null. The name is compared untrimmed but the password
        // trimmed, so ("  ", "x") passes while ("a", "  ") shows the password toast.
        boolean flag = false;
        if (userName.equals("")) {
            ToastUtil.showToast(context, "请输入用户名！");

        } else if (paswd.trim().equals("")) {
            ToastUtil.showToast(context, "请输入密码！");

        } else {
            this.userName = userName;
            flag = true;
        }
        return flag;
    }

    /**
     * 百度云注册
     */
    private void loginRegister() {
        // Sends the stored channel_id and user_id, the device model, the OS release and the app
        // version, plus the userType that cachePersonInfo cached. It runs when BaiduLogin's loop
        // ends, whichever way that loop ended.
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("appVersion", Utils.getAppInfo(context).getVersionName());
        paramsMap.put("sysType", "3");
        paramsMap.put("mblTag", Build.MODEL);
        paramsMap.put("sysVersion", Build.VERSION.RELEASE);
        paramsMap.put("appType", "1");
        paramsMap.put("appId", "YOUR_APP_ID");
        paramsMap.put("channelId", sharedPreferencesUtils.getStringValues("channel_id"));
        paramsMap.put("appUserId", sharedPreferencesUtils.getStringValues("user_id"));
        paramsMap.put("userType", sharedPreferencesUtils.getStringValues("userType"));
        String json = JsonBuildUtils.getConsMapJson("http://mobile.example/001/01/1", paramsMap, context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);

        HttpNewUtils httpNewUtils = new HttpNewUtils(context, requestParams, "http://mobile.example/001/01/1", R.id.getRegisterLogin, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.httpPost();
    }


    public void cachePersonInfo(UserInfoBeans userInfoBeans) {
        // Each value is prefixed with "" so a null field is stored as the text "null" rather than
        // failing.
        sharedPreferencesUtils.putStringValues("userId", "" + userInfoBeans.getUserId());
        sharedPreferencesUtils.putStringValues("userType", "" + userInfoBeans.getUserType());
        sharedPreferencesUtils.putStringValues("realName", "" + userInfoBeans.getRealName());
        sharedPreferencesUtils.putStringValues("mobile", "" + userInfoBeans.getMobile());
        // An empty avatar leaves any earlier cached avatar in place; getAvatar must not return
        // null.
        if (!userInfoBeans.getAvatar().equals("")) {
            sharedPreferencesUtils.putStringValues("avatar", "" + userInfoBeans.getAvatar());
        }
        sharedPreferencesUtils.putStringValues("userName", "" + userName);

        // The key includes the user id, so each account on the device keeps its own list; a null
        // or empty list is replaced by getSubList, saved as JSON.
        if (userInfoBeans.getAges() == null || userInfoBeans.getAges().size() == 0) {
            //如果获取不到，将默认值缓存
            sharedPreferencesUtils.putStringValues("ages" + userInfoBeans.getUserId(), JSON.toJSONString(getSubList()));
        } else {
            sharedPreferencesUtils.putStringValues("ages" + userInfoBeans.getUserId(), JSON.toJSONString(userInfoBeans.getAges()));
        }
    }


    /**
     * 默认的id列表
     */
    public List<String> getSubList() {
        List<String> sublist = new ArrayList<String>();
        sublist.add("1");
        sublist.add("2");
        sublist.add("3");
        sublist.add("4");
        sublist.add("5");
        return sublist;
    }


    /**
     * 进行百度云推送的线程
     */
    public class BaiduLogin implements Runnable {
        @Override
        public void run() {
            // Stops after six startWork calls (count 0 to 5) spaced five seconds apart, or sooner
            // once checkBaiduLogin sees both values; if they never appear, about 30 seconds pass
            // before registration.
            while (baiDuYunLoginCount <= 5 && !checkBaiduLogin()) {
                //以apikey的方式登录，apikey存放于manifest文件中
                PushManager.startWork(context.getApplicationContext(), 0, Utils.getMetaValue(context, "api_key"));
                baiDuYunLoginCount++;
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            loginRegister();
        }
    }

    /**
     * 进行环信登录的线程
     */
    public class HuanXinLogin implements Runnable {
        /**
         * Attempt counter, at most three; onSuccess sets it to 3 to end the loop.
         */
        int loginNum = 0;
        /**
         * Stays false unless a callback sets it, so what is stored is the last attempt's outcome.
         */
        boolean isLogin;
        @Override
        public void run() {
            while (loginNum < 3) {
                loginNum++;
                // A new latch for each attempt blocks this thread until that attempt's callback
                // fires, which turns the asynchronous login into sequential retries.
                final CountDownLatch latch = new CountDownLatch(1);
                EMChatManager.getInstance().login(Constants.USER_ID + "", Constants.USER_ID + "", new EMCallBack() {//回调
                    @Override
                    public void onSuccess() {
                        MyApplication.getInstance().setUserName(Constants.USER_ID + "");
                        MyApplication.getInstance().setPassword(Constants.USER_ID + "");
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        // These writes happen on the callback thread; the countDown/await pair
                        // makes them visible to the loop when it resumes.
                        loginNum = 3;
                        isLogin = true;
                        latch.countDown();
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        // On failure loginNum is left unchanged, so the loop retries until three
                        // attempts are used.
                        isLogin = false;
                        latch.countDown();
                    }
                });
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt stops the retries and falls through to store whatever isLogin
                    // holds.
                    break;
                }
            }
            SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(context);
            // Stored per user under "islogin" plus the id, separate from the "isLogin" flag that
            // handleMessage sets.
            sharedPreferencesUtils.putBooleanValues("islogin" + Constants.USER_ID, isLogin);
        }
    }
}
