/*
 * Logs the current user into the chat service with SystemConstants.USER_ID as both name and
 * password, trying at most three times. Each attempt blocks on a latch until the async callback
 * reports, and the final success flag is then stored in shared preferences under a key built from
 * the user id.
 */
package com.up360.parents.android.runnable;

import android.app.Activity;
import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.up360.parents.android.application.MyApplication;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import java.util.concurrent.CountDownLatch;

public class HuanXinLoginRunnable implements Runnable {
    /**
     * Attempt counter; success sets it to 3, so the loop ends after the current attempt.
     */
    int loginNum = 0;
    boolean isLogin;
    private Context context;

    /**
     * The context must be an Activity, because both callbacks cast it to post to the UI thread.
     */
    public HuanXinLoginRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        while (loginNum < 3) {
            loginNum++;
            // A new latch per attempt; the callback counts it down, and returning from await gives
            // the loop a consistent view of isLogin and loginNum.
            final CountDownLatch latch = new CountDownLatch(1);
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
                    isLogin = false;
                    latch.countDown();
                }
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // On interrupt, stop retrying and store whatever isLogin holds, which is false if
                // no attempt finished.
                break;
            }
        }
        SharedPreferencesUtils sp = new SharedPreferencesUtils(context);
        sp.putBooleanValues("islogin" + SystemConstants.USER_ID, isLogin);
    }
}
