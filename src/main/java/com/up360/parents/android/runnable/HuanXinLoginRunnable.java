package com.up360.parents.android.runnable;

import android.app.Activity;
import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.up360.parents.android.application.MyApplication;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.SharedPreferencesUtils;

public class HuanXinLoginRunnable implements Runnable {
    int loginNum = 0;
    boolean isLogin;
    private Context context;

    public HuanXinLoginRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        while (loginNum < 3) {
            loginNum++;
            EMChatManager.getInstance().login(SystemConstants.USER_ID + "", SystemConstants.USER_ID + "", new EMCallBack() {

                @Override
                public void onSuccess() {
                    MyApplication.getInstance().setUserName(SystemConstants.USER_ID + "");
                    MyApplication.getInstance().setPassword(SystemConstants.USER_ID + "");
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    loginNum = 3;
                    isLogin = true;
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
                    isLogin = false;
                }
            });
        }
        SharedPreferencesUtils sp = new SharedPreferencesUtils(context);
        sp.putBooleanValues("islogin" + SystemConstants.USER_ID, isLogin);
    }
}
