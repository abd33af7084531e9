/*
 * Retries Baidu push registration until PushMsgBroadcast.onBind has stored both channel_id and
 * user_id, then calls loginRegister if the isLogin preference is true.
 */
package com.up360.parents.android.runnable;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.up360.parents.android.activity.interfaces.ILoginView;
import com.up360.parents.android.presenter.LoginPresenterImpl;
import com.up360.parents.android.presenter.interfaces.ILoginPresenter;
import com.up360.parents.android.utils.SharedPreferencesUtils;
import com.up360.parents.android.utils.Utils;

public class BaiduLoginRunnable implements Runnable {
    private ILoginPresenter loginPresenter;
    private Context context;
    private SharedPreferencesUtils mSPU;
    /**
     * Kept as a field, so after six failed attempts a second run() on the same instance skips the
     * loop.
     */
    private int baiDuYunLoginCount=0;

    public BaiduLoginRunnable(Context context) {
        this.context = context;
        mSPU = new SharedPreferencesUtils(context);
        loginPresenter = new LoginPresenterImpl(context, new ILoginView() {
        });
    }

    @Override
    public void run() {
        // Counts 0 through 5 allow at most six startWork calls, each followed by a 5-second sleep,
        // about 30 seconds in all; the ids are not rechecked after the last sleep.
        while(baiDuYunLoginCount <= 5){
            if(checkBaiduLogin()){
                break;
            }
            // login type 0: API key
            PushManager.startWork(context.getApplicationContext(), 0, Utils.getMetaValue(context, "api_key"));
            baiDuYunLoginCount ++;
            try {
                Thread.currentThread().sleep(1000*5 );
            } catch (InterruptedException e) {
                // An interrupt is only logged, and retrying continues.
                e.printStackTrace();
            }
        }
        // Runs whether or not registration succeeded.
        if(mSPU.getBooleanValues("isLogin", false)){
            loginPresenter.loginRegister();
        }
    }

    private boolean checkBaiduLogin(){
        boolean isLogin = false;
        if(!TextUtils.isEmpty(mSPU.getStringValues("channel_id")) && !TextUtils.isEmpty(mSPU.getStringValues("user_id"))){
            isLogin = true;
            System.out.println("get channel id & user id success");
        }else{
            isLogin = false;
            System.out.println("no channel id & user id");
        }
        return isLogin;
    }
}
