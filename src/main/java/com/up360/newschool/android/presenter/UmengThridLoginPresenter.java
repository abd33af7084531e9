/*
 * Runs third-party sign-in through the UMSocialService in three steps: authorization, then a
 * profile fetch, then a login POST to the server, whose reply arrives as a Message in
 * handleMessage. A successful reply stores login flags and the user profile, sets
 * Constants.USER_ID, opens the next screen and starts two background login tasks. The Handler, the
 * LoginUtils and the service are created once in the constructor and shared by every step.
 */
package com.up360.newschool.android.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.bean.UserInfoBeans;
import com.up360.newschool.android.interfaces.IUmengThridLogin;
import com.up360.newschool.android.share.QQ;
import com.up360.newschool.android.share.WeiXin;
import com.up360.newschool.android.utils.Constants;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.LoginUtils;
import com.up360.newschool.android.utils.ToastUtil;
import com.up360.parents.android.activity.GetAuthCodeActivity;
import com.up360.parents.android.activity.MainActivity;
import com.up360.parents.android.activity.R;

import java.util.HashMap;
import java.util.Map;

public class UmengThridLoginPresenter extends BasePresenter implements IUmengThridLogin, Handler.Callback {

    public Handler handler;
    private Context context;
    private LoginUtils loginUtils;
    private UMSocialService mController;

    public UmengThridLoginPresenter(Context context) {
        super(context);

        this.context = context;
        this.mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        // Handler(Callback) binds to the constructing thread's Looper, so replies are handled on
        // that thread.
        handler = new Handler(this);

        // set up the QQ and WeChat SSO platforms
        new QQ(context);
        // This, like the QQ object above, is built only for what its constructor does; neither
        // instance is kept.
        new WeiXin(context);


        loginUtils = new LoginUtils(context, handler);

    }


    @Override
    public void UmengThridLogin(final SHARE_MEDIA platform) {
        // platform is final because the nested listeners read it; the profile fetch uses this
        // argument, not the shareMedia that the callback receives.
        mController.doOauthVerify(context, platform, new SocializeListeners.UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
                ToastUtil.show(context, "开始授权");
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA shareMedia) {
                mController.getPlatformInfo(context, platform, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        // Anything other than status 200 with a non-null map only prints the
                        // status, and no login request is sent.
                        if (status == 200 && info != null) {
                            String openId = "", userName = "", userPhotoInfo = "";
                            // WEIXIN profiles are read by unionid, nickname and headimgurl, and
                            // all others by uid, screen_name and profile_image_url; each key must
                            // be present, since toString is called on its value.
                            if (platform == SHARE_MEDIA.WEIXIN) {
                                openId = info.get("unionid").toString();
                                userName = info.get("nickname").toString();
                                userPhotoInfo = info.get("headimgurl").toString();
                            } else {
                                openId = info.get("uid").toString();
                                userName = info.get("screen_name").toString();
                                userPhotoInfo = info.get("profile_image_url").toString();
                            }
                            // The avatar is stored for any platform, even one outside the three
                            // below, which sends no login request.
                            sharedPreferencesUtils.putStringValues("avatar", userPhotoInfo);
                            // The platform becomes the dataOrigin code: QQ sends "10", WEIXIN
                            // sends "11" and SINA sends "12".
                            if (platform == SHARE_MEDIA.QQ) {
                                login("10", openId, userName, userPhotoInfo);
                            } else if (platform == SHARE_MEDIA.WEIXIN) {
                                login("11", openId, userName, userPhotoInfo);
                            } else if (platform == SHARE_MEDIA.SINA) {
                                login("12", openId, userName, userPhotoInfo);
                            }
                        } else {
                            System.out.println("发生错误：" + status);
                        }
                    }
                });
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                ToastUtil.show(context, "授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        });
    }

    @Override
    public void UmengThridLoginOut(SHARE_MEDIA platform) {
        // The listener callbacks take no action, and no stored login flags are changed here.
        mController.deleteOauth(context, platform, new SocializeListeners.SocializeClientListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(int i, SocializeEntity socializeEntity) {

            }
        });
    }

    /**
     * Posts the four fields as moJson; the reply is parsed into ResponseResult<UserInfoBeans> and
     * routed to handleMessage by R.id.getThridLogin.
     */
    private void login(String loginType, String openId, String nickName, String avatar) {
        String URL = "http://mobile.campus.example/00/10";

        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("dataOrigin", loginType);
        paramsMap.put("openid", openId);
        paramsMap.put("nickName", nickName);
        paramsMap.put("avatar", avatar);

        String upjson = JsonBuildUtils.getConsMapJson(URL, paramsMap, context);

        RequestParams requestParams = new RequestParams();

        requestParams.addBodyParameter("moJson", upjson);

        HttpNewUtils<ResponseResult<UserInfoBeans>> httpNewUtils = new HttpNewUtils<ResponseResult<UserInfoBeans>>(context, requestParams, URL, R.id.getThridLogin, handler, new TypeReference<ResponseResult<UserInfoBeans>>() {
        });

        httpNewUtils.httpPost();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.getThridLogin:
                ResponseResult<UserInfoBeans> loginBean = (ResponseResult<UserInfoBeans>) msg.obj;
                // Any result other than 1 is ignored, leaving the stored flags and the current
                // screen as they were.
                if (loginBean.getResult() == 1) {
                    sharedPreferencesUtils.putBooleanValues("isLogin", true);
                    //登录成功之后，弹出框退出标志设置为false
                    sharedPreferencesUtils.putBooleanValues("force_exit", false);
                    // 缓存个人信息
                    UserInfoBeans user = loginBean.getData();
                    loginUtils.cachePersonInfo(user);
                    // This is set before the two threads below start, so they can read the new
                    // user id.
                    Constants.USER_ID = user.getUserId();

                    // getIsFirstLogin must not be null; a value of "1" sends the user to
                    // GetAuthCodeActivity with operateType set for phone binding, and any other
                    // value sends them to MainActivity.
                    if (user.getIsFirstLogin().equals("1")) {
                        Bundle bundlefirst = new Bundle();
                        bundlefirst.putString("operateType", "get_authcode_binding_phonenumber");
                        activityIntentUtils.turnToNextActivity(GetAuthCodeActivity.class, bundlefirst);
                    } else {
                        activityIntentUtils.turnToNextActivity(MainActivity.class);
                    }
                    // Each runnable is an inner-class instance bound to loginUtils and runs on its
                    // own new thread, after navigation has been requested.
                    new Thread(loginUtils.new BaiduLogin()).start();
                    new Thread(loginUtils.new HuanXinLogin()).start();
                }
                break;
        }
        return false;
    }
}
