/*
 * Lets a parent set a new password once a phone number and verification code are known. The screen
 * is started with those two values, loads the user's info through ParentApiClient, and on save
 * checks the two entries before sending a reset request. Results come back through
 * changePasswordCallback: loaded info fills userInfo and, if logged in, creates shareHelper. A
 * successful reset removes a third-party authorization chosen by data origin, marks the user
 * logged out, opens the login screen and posts events that close other screens. Saving does
 * nothing until userInfo has arrived.
 */
package com.up360.parents.android.activity.ui.mine2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.LoginActivity;
import com.up360.parents.android.activity.view.ClearEditText;
import com.up360.parents.android.bean.UserInfoBean;

import unnamed.ActionCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.CommonUtils;
import unnamed.LoginView;
import unnamed.ParentApiClient;
import unnamed.ThirdLoginCallback;
import unnamed.ThirdPartyLoginPresenter;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

/**
 * 修改家长密码
 */

public class ChgPasswordActivity extends MineBaseActivity implements View.OnClickListener {

    @ViewInject(R.id.cet_mine_chg_pass1)
    public ClearEditText passwordInput;

    @ViewInject(R.id.cet_mine_chg_pass2)
    public ClearEditText confirmPasswordInput;

    @ViewInject(R.id.btn_mine_chg_pass_save)
    public Button saveButton;

    public String phoneNum;
    /**
     * Passed through unchanged with the reset request, together with phoneNum.
     */
    public String verificationCode;
    public ParentApiClient changePasswordPresenter;
    public UserInfoBean userInfo;
    /**
     * Stays null unless the "isLogin" flag was true when user info loaded; the reset handler then
     * skips removing the authorization.
     */
    public ThirdLoginCallback shareHelper;

    /**
     * The result comes back to the caller's onActivityResult under requestCode, because the screen
     * is started with startActivityForResult.
     */
    public static void start(Activity context, String phoneNum, String verificationCode, int requestCode) {
        Intent intent = new Intent(context, ChgPasswordActivity.class);
        intent.putExtra("phone_num", phoneNum);
        // The key spelling "vertification_code" must match the one read in initData, or the code
        // arrives as null.
        intent.putExtra("vertification_code", verificationCode);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_chg_pass;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before init so the @ViewInject fields are set when setListener uses
        // them.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Only the phone extra is checked; a missing code extra leaves verificationCode null.
        if (intent.hasExtra("phone_num")) {
            phoneNum = intent.getStringExtra("phone_num");
            verificationCode = intent.getStringExtra("vertification_code");
        } else {
            finish();
        }
        // The user-info load is asynchronous, and its result is handled in onUserInfoLoaded.
        changePasswordPresenter = new ParentApiClient(context, changePasswordCallback);
        changePasswordPresenter.getUserInformation();
    }

    @Override
    public void loadViewLayout() {
        setTitleText2("修改家长密码");
    }

    @Override
    public void setListener() {
        saveButton.setOnClickListener(this);
        // Both watchers call refreshInputs on every edit.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshInputs();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshInputs();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports the message as not handled here.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mine_chg_pass_save:
                String password = passwordInput.getText().toString().trim();
                String confirmPassword = confirmPasswordInput.getText().toString().trim();
                // The match check runs before the length check, so "abc" against "abcd" shows the
                // mismatch toast, while "abc" against "abc" shows the length toast. Inputs are
                // trimmed first, so " 12345 " counts as 5 characters and is rejected.
                if (!password.equals(confirmPassword)) {
                    ToastUtils.showToast(context, "两次输入密码不一致，请重新输入");
                    return;
                }
                if (password.length() < 6) {
                    ToastUtils.showToast(context, "密码至少输入6位");
                    return;
                }
                // If user info has not loaded yet, the click does nothing and shows no message.
                if (userInfo != null) {
                    changePasswordPresenter.requestRestPasswdInfo(userInfo.getAccount(), phoneNum, verificationCode, password);
                }
                break;
        }
    }

    public ActionCallback changePasswordCallback = new ActionCallback() {

        @Override
        public void onPasswordResetRequested() {
            super.onPasswordResetRequested();
            // Reads the stored "userInfo" JSON rather than the field, so the data origin comes
            // from saved preferences.
            UserInfoBean userInfo = JSON.parseObject(mSPU.getString("userInfo"), UserInfoBean.class);
            if (userInfo != null && shareHelper != null) {
                // Data origin "10" removes the QQ authorization, "12" removes SINA and "19"
                // removes WEIXIN; any other value removes none.
                if ("10".equals(userInfo.getDataOrigin())) {
                    shareHelper.deleteOauth2(SHARE_MEDIA.QQ);
                } else if ("12".equals(userInfo.getDataOrigin())) {
                    shareHelper.deleteOauth2(SHARE_MEDIA.SINA);
                } else if ("19".equals(userInfo.getDataOrigin())) {
                    shareHelper.deleteOauth2(SHARE_MEDIA.WEIXIN);
                }
            }
            // Clearing the login flag before opening LoginActivity means the user must sign in
            // again with the new password.
            mSPU.putBoolean("isLogin", false);
            activityIntentUtils.startActivity(LoginActivity.class);
            ToastUtils.showToast(context, "密码修改成功，请重新登录");
            // These two events ask other open screens to finish, so that only the login screen
            // stays.
            CommonUtils.postEventEntity("com.up360.parents.android.broadcast.exitfinishactivity", "");
            CommonUtils.postEventEntity("com.up360.parents.intent.action_close_main_activity", "");
            finish();
        }

        @Override
        public void onUserInfoLoaded(UserInfoBean userInfo) {
            super.onUserInfoLoaded(userInfo);
            ChgPasswordActivity.this.userInfo = userInfo;
            // The third-party helper is created only for a user who is logged in, because it is
            // used only to remove that user's authorization after a reset.
            if (sharedPreferencesUtils.getBoolean("isLogin", false)) {
                shareHelper = new ThirdPartyLoginPresenter(ChgPasswordActivity.this.context, new LoginView() {
                });
            }
        }
    };

    // Reads both inputs; the values are not used further.
    private void refreshInputs() {
        String password = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
    }
}
