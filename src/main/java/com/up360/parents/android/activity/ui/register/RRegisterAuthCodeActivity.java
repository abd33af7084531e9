/*
 * Handles the verification-code step for several flows, chosen by the operationType extra: new
 * registration, password reset, the register_of_umeng_thrid and register_of_login flows, and
 * changing the phone number. The user types the code and must keep the agreement ticked; the next
 * button then sends either a code check or a phone update to the user-info presenter. The replies
 * come back through iUserInfoView and decide the next screen. A 120-second countdown on the code
 * button starts on entry, and both the title back button and the back key open a confirmation
 * dialog.
 */
package com.up360.parents.android.activity.ui.register;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.ILoginView;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.parents.android.activity.ui.mine2.ChgPasswordActivity;
import com.up360.parents.android.activity.view.ClearEditText;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.LoginPresenterImpl;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.presenter.interfaces.ILoginPresenter;
import com.up360.parents.android.utils.CountDownUtils;
import com.up360.parents.android.utils.ToastUtil;

public class RRegisterAuthCodeActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.register_authcode_edit)
    private ClearEditText authcodeEditText;
    @ViewInject(R.id.get_authcode_btn)
    private Button getAuthCodeButton;
    @ViewInject(R.id.telnum_text)
    private TextView telnum_text;
    @ViewInject(R.id.register_agreement_img)
    private ImageView agreementImageView;
    @ViewInject(R.id.register_agreement_text)
    private TextView agreementTextView;
    @ViewInject(R.id.register_service_phone_text)
    private TextView servicePhoneTextView;
    @ViewInject(R.id.register_website_text)
    private TextView websiteTextView;
    @ViewInject(R.id.get_authcode_next_btn)
    private Button nextButton;

    /**
     * Agreement tick state; it starts ticked and is read by the text watcher, the toggle and
     * check().
     */
    private boolean AGREE = true;
    private Button backButton;
    private String mobile;
    private CountDownUtils countDownUtils;
    private String operationType;
    private String openid;
    private String dataOrigin;

    /**
     * Set only in the register_of_login flow and null otherwise; setUpdatePhoneNumber uses that
     * null to pick the success screen and to skip login.
     */
    private UserInfoBean userInfoBean;

    private UserInfoPresenterImpl userInfoPresenter;

    private ILoginPresenter iLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_r_authcode);
        ViewUtils.inject(this);

        init();

    }

    @Override
    protected void loadViewLayout() {
        setTitleText("绑定手机号码");
        // The back button is not injected, so it is looked up inside the title bar layout.
        backButton = (Button) findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn);
        agreementTextView.setText(Html.fromHtml("阅读并同意<u><font color=\"#63a340\">示例用户协议</font></u>"));
        servicePhoneTextView.setText(Html.fromHtml("遇到问题？请拨打客服电话：<u><font color=\"#63a340\">0000-00000</font></u>"));
        websiteTextView.setText(Html.fromHtml("官方网站<font color=\"#63a340\">www.site.example</font>"));

        // Built with a view that overrides nothing, so this screen does not react to the login's
        // outcome.
        iLoginPresenter = new LoginPresenterImpl(context, new ILoginView() {
        });

        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);

        // Next starts disabled until the text watcher sees a valid code.
        nextButton.setBackgroundResource(R.drawable.btn_round_corner_gray_button);
        nextButton.setClickable(false);
        nextButton.setTextColor(Color.rgb(204, 204, 204));
    }

    @Override
    protected void setListener() {
        agreementImageView.setOnClickListener(this);
        agreementTextView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        getAuthCodeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        authcodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Next is enabled only when the trimmed code is exactly six characters and the
                // agreement is ticked; e.g. "12345" stays gray, while " 123456 " trims to six and
                // turns green.
                if ("".equals(authcodeEditText.getText().toString().trim()) || !AGREE || authcodeEditText.getText().toString().trim().length() != 6) {
                    nextButton.setBackgroundResource(R.drawable.btn_round_corner_gray_button);
                    nextButton.setClickable(false);
                    nextButton.setTextColor(Color.rgb(204, 204, 204));
                } else {
                    nextButton.setBackgroundResource(R.drawable.btn_round_corner_green_selector);
                    nextButton.setTextColor(Color.rgb(255, 255, 255));
                    nextButton.setClickable(true);
                }
            }
        });

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // The intent must carry operationType and mobile; operationType is compared with equals
        // here and in onClick, so it cannot be null.
        operationType = bundle.getString("operationType");
        mobile = bundle.getString("mobile");
        telnum_text.setText(mobile);

        if (operationType.equals("register_of_umeng_thrid")) {
            openid = bundle.getString("openid");
            dataOrigin = bundle.getString("dataOrigin");
            setTitleText("绑定手机号码");
        } else if (operationType.equals("register_of_login")) {
            setTitleText("绑定手机号码");
            userInfoBean = (UserInfoBean) bundle.getSerializable("userInfoBean");
        } else {
            setTitleText("新用户注册");
        }

        // 进入页面即启动倒计时
        countDownUtils = new CountDownUtils(120 * 1000L, 1000L, getAuthCodeButton, true);
        // The countdown runs for 120000 ms with a 1000 ms tick and drives getAuthCodeButton.
        countDownUtils.start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_authcode_btn:
                // Tapping the code button closes this screen and returns to the previous one.
                finish();
                break;
            case R.id.get_authcode_next_btn:
                // The two login-related flows and the phone-change flow send updatePhoneNumber,
                // while registration and password reset only validate the code; an unknown
                // operationType sends nothing.
                if (operationType.equals("register_of_umeng_thrid")) {
                    if (check()) {
                        userInfoPresenter.updatePhoneNumber(authcodeEditText.getText().toString().trim(), mobile);
                    }
                } else if (operationType.equals("register_of_login")) {
                    if (check()) {
                        userInfoPresenter.updatePhoneNumber(authcodeEditText.getText().toString().trim(), mobile);
                    }
                } else if (operationType.equals("register_of_new") || operationType.equals("get_authcode_update_pwd")) {
                    if (check()) {
                        // Argument order here is mobile then code, the reverse of
                        // updatePhoneNumber.
                        userInfoPresenter.ValidateAuthCode(mobile, authcodeEditText.getText().toString().trim());
                    }
                } else if (operationType.equals("get_authcode_update_phonenumber")) {
                    if (check()) {
                        userInfoPresenter.updatePhoneNumber(authcodeEditText.getText().toString().trim(), mobile);
                    }
                }
                break;
            case R.id.register_agreement_img:
                // Unticking always disables next; re-ticking enables it again only if the field is
                // not blank.
                if (AGREE) {
                    agreementImageView.setBackgroundResource(R.drawable.img_radio_normal);
                    AGREE = false;
                    nextButton.setBackgroundResource(R.drawable.btn_round_corner_gray_button);
                    nextButton.setClickable(false);
                } else {
                    agreementImageView.setBackgroundResource(R.drawable.img_radio_press);
                    AGREE = true;
                    if (!"".equals(authcodeEditText.getText().toString().trim())) {
                        nextButton.setBackgroundResource(R.drawable.btn_round_corner_green_selector);
                        nextButton.setClickable(true);
                    }
                }
                break;
            case R.id.register_agreement_text:
                Bundle bundle = new Bundle();
                // The agreement page opens in the in-app web view, with intentType marking it as
                // the user protocol.
                bundle.putString("url", "https://www.site.example/help/agreement.action?id=394");
                bundle.putString("intentType", "user_protocol");
                activityIntentUtils.turnToActivity(WebViewActivity.class, bundle);
                break;
            case R.id.title_bar_back_btn:
                // The title back button shares the key handler's confirmation dialog.
                showBackDialog();
                break;
        }
    }

    private boolean check() {
        // The blank check runs before the agreement check, so the user sees at most one toast per
        // click.
        if ("".equals(authcodeEditText.getText().toString().trim())) {
            ToastUtil.show(context, "请输入验证码");
            return false;
        }
        if (!AGREE) {
            ToastUtil.show(context, "请阅读并同意示例用户协议");
            return false;
        }
        return true;
    }

    /**
     * back key
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The confirm dialog is shown for back, which is consumed. Other keys go on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setValidateAuthCode() {
            // For a password reset the checked code and mobile go on to ChgPasswordActivity, and
            // the profile screen is skipped.
            if (operationType.equals("get_authcode_update_pwd")) {
                // the checked code goes with the mobile to the new password
                ChgPasswordActivity.start(RRegisterAuthCodeActivity.this, mobile, authcodeEditText.getText().toString().trim(), 1);
                return;
            }
            // a new user's checked code goes on with the mobile to the profile and password
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", mobile);
            bundle.putString("validateCode", authcodeEditText.getText().toString().trim());
            // The flow type is passed on unchanged with the mobile and code.
            bundle.putString("operationType", operationType);
            activityIntentUtils.turnToActivity(RPerfectInfoActivity.class, bundle);
        }

        @Override
        public void setUpdatePhoneNumber() {
            // A phone change returns RESULT_OK to the caller and skips both navigation and login.
            if (operationType.equals("get_authcode_update_phonenumber")) {
                // the account manager reads the new mobile back from the server
                setResult(RESULT_OK);
                finish();
                return;
            }
            Bundle bundle = new Bundle();

            // if has class, will jump MainActivity
            // else jump RRegisterSuccessActivity
            if (userInfoBean != null && userInfoBean.getGenearChilds().size() != 0) {
                boolean hasClass = false;
                for (int i = 0; i < userInfoBean.getGenearChilds().size(); i++) {
                    if (userInfoBean.getGenearChilds().get(i).getClasses().size() > 0) {
                        hasClass = true;
                        break;
                    }
                }
                if (hasClass) {
                    activityIntentUtils.turnToNextActivity(MainActivity.class);
                } else {
                    bundle.putBoolean("hasClass", false);
                    activityIntentUtils.turnToActivity(RRegisterSuccessActivity.class, bundle);
                }
            } else {
                bundle.putBoolean("hasClass", false);
                activityIntentUtils.turnToActivity(RRegisterSuccessActivity.class, bundle);
            }

            // login
            if (userInfoBean != null) {
                // Login runs after navigation starts and only when userInfoBean was passed in,
                // using its account and stored plaintext password.
                iLoginPresenter.login(userInfoBean.getAccount(), userInfoBean.getPasswordPlaintext(), "0");
            }
        }
    };

}
