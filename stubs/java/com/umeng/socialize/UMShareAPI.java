// Stand-in for the Umeng share SDK's entry point (sign-in with WeChat, QQ or Sina). No platform
// app is installed and nothing is authorized here: a sign-in or authorization reports start and
// then cancel, and removing an authorization reports done.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class UMShareAPI {
    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private UMShareConfig config = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * The config is kept, but nothing here reads it, so needAuthOnGetUserInfo changes no request,
     * unlike the SDK, where it decides whether fetching the profile authorizes first.
     */
    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        cancelled(platform, ACTION_GET_PROFILE, listener);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        cancelled(platform, ACTION_AUTHORIZE, listener);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        main.post(new Runnable() {
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    private void cancelled(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        main.post(new Runnable() {
            public void run() {
                listener.onStart(platform);
                listener.onCancel(platform, action);
            }
        });
    }
}
