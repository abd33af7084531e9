/*
 * Runs third-party sign-in through the Umeng social SDK and reports each outcome to a LoginView.
 * On the authorize path, fetchLoginInfo reads the platform profile and stores the platform ids in
 * thirdUid, openId and unionId. thirdPartyLogin then posts them to /um/login/thirdparty, and the
 * reply comes back on the handler as an R.id.thirdLogin message that handleMessage routes by
 * result code. On the doOauthVerify2 path, loginAuthListener hands off to fetchBindInfo, which
 * passes the WeChat ids to onWeixinAuthorized instead of logging in. The static dataOrigin and
 * openId keep the latest attempt, so the notice dialog and the unbound-account callback can reuse
 * it.
 */
package unnamed;

import com.lidroid.xutils.http.RequestParams;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.HashMap;
import java.util.Map;

public class ThirdPartyLoginPresenter extends BaseApiClient implements ThirdLoginCallback, Handler.Callback {

    /**
     * Receives every login outcome; the one-argument constructor leaves it unset, so the view
     * callbacks need the two-argument constructor.
     */
    public LoginView loginView;
    public Activity activity;
    public Handler handler;

    public ThirdPartyLoginPresenter(Activity activity, LoginView loginView) {
        this(activity);
        this.loginView = loginView;
    }

    public ThirdPartyLoginPresenter(Activity activity) {
        super(activity);
        this.activity = activity;
        // The handler takes this object as its callback, so the responses ApiRequest posts to it
        // arrive in handleMessage; as with any Handler(Callback), it binds to the Looper of the
        // constructing thread.
        handler = new Handler(this);
    }

    /**
     * umeng SDK
     */
    public UMAuthListener loginAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(activity, "授权成功", Toast.LENGTH_LONG).show();
            // Reached only through doOauthVerify2; after the toast it reads the profile of the
            // same platform to get the binding ids.
            fetchBindInfo(platform);

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(activity, "授权失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(activity, "授权取消", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Called by authorize after it enables isNeedAuthOnGetUserInfo; the profile map from the SDK
     * supplies the id that thirdPartyLogin sends.
     */
    private void fetchLoginInfo(final SHARE_MEDIA platform) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
                System.out.println("status----------------》" + i);
                // only the keys are printed, the values hold access tokens
                System.out.println("info----------------》" + (data == null ? null : data.keySet()));
                if (data != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String key : data.keySet()) {
                        stringBuilder.append(key + "\r\n");
                    }
                    System.out.println("UmengData------------>" + stringBuilder.toString());
                    // For WeChat, openid becomes both thirdUid and the static openId, and unionid
                    // is kept for the request; other platforms read "uid" instead. For example,
                    // WeChat data {openid=a, unionid=b} gives thirdUid=a, openId=a, unionId=b.
                    if (platform == SHARE_MEDIA.WEIXIN) {
                        thirdUid = data.get("openid").toString();
                        openId = thirdUid;
                        unionId = data.get("unionid").toString();
                        Logger.log(thirdUid + "--------unionid-----------" + unionId);
                    } else {
                        thirdUid = data.get("uid").toString();
                        unionId = "";
                    }

                    // Clears the stored avatar entry before each login request.
                    preferences.putString("avatar", "");

                    // Maps the platform to the dataOrigin codes documented on thirdPartyLogin; for
                    // example, QQ with uid "x" sends dataOrigin "10" and openId "x". Any other
                    // platform sends no request.
                    if (platform == SHARE_MEDIA.QQ) {
                        thirdPartyLogin("10", thirdUid);
                    } else if (platform == SHARE_MEDIA.WEIXIN) {
                        thirdPartyLogin("19", thirdUid);
                    } else if (platform == SHARE_MEDIA.SINA) {
                        thirdPartyLogin("12", thirdUid);
                    }
                } else {
                    System.out.println("发生错误：" + i);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Logger.log(throwable.fillInStackTrace());
                Toast.makeText(activity, "失败：" + throwable.getMessage(), Toast.LENGTH_LONG)
                        .show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(activity, "用户已取消", Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    /**
     * Extracts the ids the same way as fetchLoginInfo but never calls thirdPartyLogin; its result
     * only reaches the view for WeChat.
     */
    private void fetchBindInfo(final SHARE_MEDIA platform) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Logger.log("开始获取信息");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
                System.out.println(platform + "status----------------》" + i);
                // only the keys are printed, the values hold access tokens
                System.out.println("info----------------》" + (data == null ? null : data.keySet()));
                if (data != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String key : data.keySet()) {
                        stringBuilder.append(key + "\r\n");
                    }
                    System.out.println("UmengData------------>" + stringBuilder.toString());
                    if (platform == SHARE_MEDIA.WEIXIN) {
                        thirdUid = data.get("openid").toString();
                        openId = thirdUid;
                        unionId = data.get("unionid").toString();
                        Logger.log(thirdUid + "--------unionid-----------" + unionId);
                    } else {
                        thirdUid = data.get("uid").toString();
                    }

                    preferences.putString("avatar", "");

                    // QQ and Sina stop after storing thirdUid; only WeChat calls
                    // onWeixinAuthorized, with origin "19" and the openid and unionid just read.
                    if (platform == SHARE_MEDIA.QQ) {
                    } else if (platform == SHARE_MEDIA.WEIXIN) {
                        loginView.onWeixinAuthorized("19", openId, unionId);
                    } else if (platform == SHARE_MEDIA.SINA) {
                    }
                } else {
                    System.out.println("发生错误：" + i);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Logger.log(throwable.fillInStackTrace());
                Toast.makeText(activity, "失败：" + throwable.getMessage(), Toast.LENGTH_LONG)
                        .show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(activity, "用户已取消", Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    /**
     * @return 是否安装微信
     */
    private boolean isWeixinInstalled() {
        return UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN);
    }

    public String thirdUid = "";
    public String unionId = "";
    public static String dataOrigin = "";
    public static String openId = "";

    /**
     * 微信dataOrigin = 19
     * <p>
     * QQ dataOrigin = 10
     * <p>
     * 新浪微博 dataOrigin = 12
     *
     * @param openId 用户ID
     */
    private void thirdPartyLogin(String dataOrigin, String openId) {
        // The static copies let the retry in showNoticeDialog and the callbacks in handleMessage
        // reuse this attempt's values; because they are static, every presenter instance shares
        // them.
        ThirdPartyLoginPresenter.dataOrigin = dataOrigin;
        ThirdPartyLoginPresenter.openId = openId;

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("dataOrigin", dataOrigin);
        params.put("openId", openId);
        // unionId is only set on the WeChat path and cleared on the QQ and Sina login path, so
        // QQ and Sina requests omit it.
        if (!TextUtils.isEmpty(unionId)) {
            params.put("unionId", unionId);
        }

        String method = "/um/login/thirdparty";
        // SessionParams.buildRequest folds the method and params into one string, which is sent as
        // the single form field moJson.
        String mojson = SessionParams.buildRequest(method, params, activity);
        RequestParams entity = new RequestParams();
        entity.addParam("moJson", mojson);

        // The reply is parsed into ResponseResult<UserInfoBean> and delivered to handler under
        // what = R.id.thirdLogin, where handleMessage picks it up.
        ApiRequest<ResponseResult<UserInfoBean>> thirdLoginRequest = new ApiRequest<ResponseResult<UserInfoBean>>(activity, entity, method, R.id.thirdLogin, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        thirdLoginRequest.execute();
    }

    /**
     * Builds a two-button dialog whose text comes from the server's notice. Confirming repeats
     * thirdPartyLogin with the stored static dataOrigin and openId, so the identical request is
     * sent again; cancelling only dismisses.
     */
    private void showNoticeDialog(UserInfoBean data, String title) {
        final CustomDialog2.Builder customBuilder = new CustomDialog2.Builder(activity);
        customBuilder.setTitle(title);
        customBuilder.setMessage(data.getNotice());
        customBuilder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                thirdPartyLogin(dataOrigin, openId);
                dialog.dismiss();
            }
        }, 1);
        customBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);

        Dialog dialog = customBuilder.create();
        // The dialog is skipped on a finishing or destroyed activity, because showing a window
        // there fails; Activity.isDestroyed exists only from API 17, which is why it is guarded by
        // SDK_INT > JELLY_BEAN.
        if (activity.isFinishing()) {
            return;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (activity.isDestroyed()) {
                return;
            }
        }
        dialog.show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Routes thirdLogin replies by result code: 1 passes the user to onLoginSuccess, 6 opens
        // the notice dialog titled with the server message, 7 shows the message and reports
        // onAccountUnbound with the stored ids, 0 toasts the message and calls onLoginFailed; any
        // other code is ignored.
        if (msg.what == R.id.thirdLogin) {
            ResponseResult<UserInfoBean> responseResult = (ResponseResult<UserInfoBean>) msg.obj;
            if (responseResult.getResult() == 1) {
                loginView.onLoginSuccess(responseResult.getData());
            } else if (responseResult.getResult() == 6) {
                showNoticeDialog(responseResult.getData(), responseResult.getMsg());
            } else if (responseResult.getResult() == 7) {
                ToastUtils.showResponseMessage(activity, responseResult);
                loginView.onAccountUnbound(dataOrigin, openId, unionId);
            } else if (responseResult.getResult() == 0) {
                ToastUtils.showToast(activity, responseResult.getMsg());
                loginView.onLoginFailed(dataOrigin);
            }
        } else if (msg.what == R.id.getLogin) {
            ResponseResult<UserInfoBean> responseResult = (ResponseResult<UserInfoBean>) msg.obj;
            if (responseResult.getResult() == 1) {
                userInfoStore.saveUserInfo(responseResult.getData());
                loginView.onLoginSuccess(responseResult.getData());
            }
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    @Override
    public void deleteOauth2(SHARE_MEDIA platform) {
        // Removes the SDK's stored authorization for the platform; completion reaches
        // loginView.onOauthDeleted through deleteAuthListener.
        UMShareAPI.get(activity).deleteOauth(activity, platform, deleteAuthListener);
    }

    /**
     * umeng SDK
     * 删除授权
     */
    public UMAuthListener deleteAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            loginView.onOauthDeleted();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(activity, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(activity, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * umeng SDK
     * login
     */
    @Override
    public void authorize(SHARE_MEDIA platform) {
        // The WeChat install check only gates WeChat authorization.
        if (platform == SHARE_MEDIA.WEIXIN && !isWeixinInstalled()) {
            ToastUtils.showToast(activity, "请检查是否已安装微信客户端");
            return;
        }
        // The config is set on the shared UMShareAPI instance on every call, so the profile fetch
        // below also performs authorization.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(activity).setShareConfig(config);
        // isAuth is only logged; fetchLoginInfo runs whether or not the platform is already
        // authorized.
        boolean isAuth = UMShareAPI.get(activity).isAuthorize(activity, platform);
        Logger.log(isAuth + "======是否授权======");
        fetchLoginInfo(platform);
    }

    @Override
    public void doOauthVerify2(SHARE_MEDIA platform) {
        // The WeChat install check runs for whatever platform is passed; on success,
        // loginAuthListener receives the result and continues into fetchBindInfo.
        if (!isWeixinInstalled()) {
            ToastUtils.showToast(activity, "请检查是否已安装微信客户端");
            return;
        }
        UMShareAPI.get(activity).doOauthVerify(activity, platform, loginAuthListener);
    }
}
