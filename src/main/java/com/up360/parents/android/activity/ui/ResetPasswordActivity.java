/*
 * Resets a forgotten password. The account and mobile arrive as extras. The get-code button opens
 * a popup where the picture code is typed, and submitting sends the account, mobile, code and new
 * password through the presenter. When the presenter reports success through resetPassword, the
 * login screen opens with the account filled in.
 */
package com.up360.parents.android.activity.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.login.ValidatePopupWindow;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.utils.ToastUtil;

/**
 * Sets a new password for an account ("account", "mobile", "realname" extras): a text-message
 * code is sent to the mobile once the picture code is typed, and the code with the new password
 * resets it; the login screen then opens with the account filled in.
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText codeEditText;
    private EditText passwordEditText;
    private Button getCodeButton;
    private Button submitButton;
    /**
     * Asks for the picture code for the mobile set in initData.
     */
    private ValidatePopupWindow validatePopup;

    /**
     * Taken from the extras, sent with the reset, and passed on to the login screen.
     */
    private String account;
    private String mobile;
    private UserInfoPresenterImpl userInfoPresenter;

    private IUserInfoView userInfoView = new IUserInfoView() {
        @Override
        public void resetPassword() {
            // Reached only on success, and the new password itself is not passed on.
            ToastUtil.showToast(context, "密码已重置，请重新登录");
            Bundle bundle = new Bundle();
            bundle.putString("account", account);
            activityIntentUtils.turnToNextActivity(LoginActivity.class, bundle);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        init();
    }

    @Override
    protected void loadViewLayout() {
        codeEditText = (EditText) findViewById(R.id.reset_password_code_edit);
        passwordEditText = (EditText) findViewById(R.id.reset_password_new_edit);
        getCodeButton = (Button) findViewById(R.id.reset_password_get_code_btn);
        submitButton = (Button) findViewById(R.id.reset_password_submit_btn);
        userInfoPresenter = new UserInfoPresenterImpl(context, userInfoView);
        // Created here so that setListener and initData, which both use it, find it ready.
        validatePopup = new ValidatePopupWindow(context);
    }

    @Override
    protected void setListener() {
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn).setOnClickListener(this);
        validatePopup.setListener(new ValidatePopupWindow.ValidateListener() {
            @Override
            public void onConfirm(String imageCode, String smsFlag) {
                // The popup's confirm only shows a toast on this screen. The image code and flag
                // it passes are not read.
                ToastUtil.showToast(context, "验证码已发送");
            }
        });
    }

    @Override
    protected void initData() {
        setTitleText("重置密码");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            account = bundle.getString("account");
            mobile = bundle.getString("mobile");
            String realname = bundle.getString("realname");
            ((TextView) findViewById(R.id.reset_password_account_text)).setText((realname == null ? "" : realname + "  ") + (mobile == null ? "" : mobile));
        }
        // Runs even without extras, in which case the popup gets a null number.
        validatePopup.setPhoneNumber(mobile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_password_get_code_btn:
                validatePopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.reset_password_submit_btn:
                String code = codeEditText.getText().toString().trim();
                String password = passwordEditText.getText().toString().trim();
                // The code is checked before the password, so only one message shows at a time. A
                // five-character password such as "abc12" is rejected, and a six-character one
                // passes.
                if ("".equals(code)) {
                    ToastUtil.showToast(context, "请输入验证码");
                } else if (password.length() < 6) {
                    ToastUtil.showToast(context, "密码至少6位");
                } else {
                    userInfoPresenter.requestRestPasswdInfo(account, mobile, code, password);
                }
                break;
            case R.id.title_bar_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
