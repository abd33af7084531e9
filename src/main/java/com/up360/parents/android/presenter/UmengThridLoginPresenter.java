/*
 * Signs a parent in through a third-party account: the Umeng controller runs OAuth for the chosen
 * platform, then fetches the profile, and login() posts it to the server. The reply comes back as
 * a Message to handleMessage, which routes the user on. login() stores openId and dataOrigin, and
 * handleMessage reads them later to fill the binding screen's extras, so the two must run in that
 * order for the same attempt. Logging out only drops the platform's stored authorization.
 */
package com.up360.parents.android.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.ILoginView;
import com.up360.parents.android.activity.ui.GetImageAuthCodeActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.config.HttpConstant;
import com.up360.parents.android.interfaces.IUmengThridLogin;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Login with a QQ or WeChat account: the platform signs the user in (OAuth) and gives the profile,
 * then the server logs in the account bound to it (dataOrigin 10 QQ, 11 WeChat, 12 Sina). An
 * account without a mobile goes on to bind one; otherwise the main screen opens.
 */
public class UmengThridLoginPresenter extends BasePresenter implements IUmengThridLogin {
    private Context context;
    /**
     * One controller serves both the login and the logout calls.
     */
    private UMSocialService mController;
    /**
     * Set by the last login() call and read back when its reply is handled.
     */
    private String openId;
    private String dataOrigin;

    public UmengThridLoginPresenter(Context context) {
        super(context);
        this.context = context;
        this.mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    }

    @Override
    public void UmengThridLogin(final SHARE_MEDIA platform) {
        // The profile is only requested from inside onComplete, so a failed or cancelled
        // authorization never reaches the server.
        mController.doOauthVerify(context, platform, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                ToastUtil.show(context, "开始授权");
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA shareMedia) {
                // Uses the method's own platform argument, not shareMedia, to pick the profile
                // keys below.
                mController.getPlatformInfo(context, platform, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        // A failed profile request ends here without a toast, so the user sees
                        // only the earlier "开始授权".
                        if (status != 200 || info == null) {
                            return;
                        }
                        // WeChat is identified by its unionid, while QQ and Sina use uid; other
                        // platforms send nothing.
                        if (platform == SHARE_MEDIA.WEIXIN) {
                            login("11", String.valueOf(info.get("unionid")), String.valueOf(info.get("nickname")), String.valueOf(info.get("headimgurl")));
                        } else if (platform == SHARE_MEDIA.QQ) {
                            login("10", String.valueOf(info.get("uid")), String.valueOf(info.get("screen_name")), String.valueOf(info.get("profile_image_url")));
                        } else if (platform == SHARE_MEDIA.SINA) {
                            login("12", String.valueOf(info.get("uid")), String.valueOf(info.get("screen_name")), String.valueOf(info.get("profile_image_url")));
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
                ToastUtil.show(context, "授权取消");
            }
        });
    }

    @Override
    public void UmengThridLoginOut(SHARE_MEDIA platform) {
        // The listener ignores the result, so the caller is never told whether removal succeeded.
        mController.deleteOauth(context, platform, new SocializeListeners.SocializeClientListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, SocializeEntity entity) {
            }
        });
    }

    /**
     * The avatar is saved before the server answers, so it stays stored even when the login fails.
     */
    private void login(String loginType, String openId, String nickName, String avatar) {
        this.openId = openId;
        this.dataOrigin = loginType;
        sharedPreferencesUtils.putStringValues("avatar", avatar);
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("dataOrigin", loginType);
        paramsMap.put("openid", openId);
        paramsMap.put("nickName", nickName);
        paramsMap.put("avatar", avatar);
        RequestParams requestParams = new RequestParams();
        // The whole request travels as one "moJson" body field built by JsonBuildUtils for the
        // third-party login interface.
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson(HttpConstant.HTTP_THIRD_LOGIN, paramsMap, context));
        // The parsed reply is posted to the presenter's handler with what set to
        // R.id.getThridLogin, which handleMessage matches.
        new HttpNewUtils<ResponseResult<UserInfoBean>>(context, requestParams, HttpConstant.HTTP_THIRD_LOGIN, R.id.getThridLogin, handler,
                new TypeReference<ResponseResult<UserInfoBean>>() {
                }).httpPost();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == R.id.getThridLogin) {
            ResponseResult<UserInfoBean> result = (ResponseResult<UserInfoBean>) msg.obj;
            // Only a result of 1 is acted on; any other result leaves the user on the current
            // screen with no message.
            if (result.getResult() == 1) {
                UserInfoBean user = result.getData();
                // The view passed in adds no behaviour of its own; only loginInstall's work on the
                // user is wanted here.
                new LoginPresenterImpl(context, new ILoginView() {
                }).loginInstall(user);
                // A null or empty mobile means the account has no bound phone yet, so the bundle
                // carries the openid and dataOrigin kept by login().
                if (user.getAccountMobile() == null || "".equals(user.getAccountMobile())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("operationType", "register_of_umeng_thrid");
                    bundle.putString("openid", openId);
                    bundle.putString("dataOrigin", dataOrigin);
                    activityIntentUtils.turnToNextActivity(GetImageAuthCodeActivity.class, bundle);
                } else {
                    activityIntentUtils.turnToNextActivity(MainActivity.class);
                }
            }
        }
        // Returns false for every message, including the one handled above.
        return false;
    }
}
