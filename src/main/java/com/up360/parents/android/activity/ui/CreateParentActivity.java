/*
 * Shows the mobile number passed in by the previous screen and collects the verification code sent
 * to it. A two-minute countdown starts on the resend control as soon as the screen opens. "Next"
 * hands the trimmed code to the user-info presenter for checking. When the presenter calls back
 * through iUserInfoView, the number and code are stored in the registration bean and passed on to
 * LPrefectParentInfoActivity. The back key and the title-bar back button both open the same back
 * dialog.
 */
package com.up360.parents.android.activity.ui;

import com.up360.parents.android.activity.BaseActivity;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.view.ClearEditText;
import com.up360.parents.android.bean.RegisterBean;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.utils.CountDownUtils;
import com.up360.parents.android.utils.ToastUtil;

public class CreateParentActivity extends BaseActivity implements View.OnClickListener {
    private Button backButton;
    @ViewInject(R.id.telnum_text)
    private TextView telnum_text;
    @ViewInject(R.id.get_authcode_edit)
    private ClearEditText authCodeEdit;
    /**获取认证码重新获取按钮*/
    @ViewInject(R.id.get_authcode_btn)
    private TextView getAuthCodeBtn;
    /**获取认证码下一步*/
    @ViewInject(R.id.get_authcode_next_btn)
    private Button nextButton;
    private UserInfoPresenterImpl userInfoPresenter;
    private RegisterBean registerBean;
    private String  mobile;
    private CountDownUtils countDownUtils;
    private String authCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_parent);
        // Fills the @ViewInject fields from the layout, so it has to come after setContentView for
        // those ids to resolve.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        // The back button sits inside the shared title-bar layout, so it is found by hand rather
        // than injected.
        backButton = (Button) findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn);
        // iUserInfoView is set by its field initializer, which runs before onCreate, so the
        // presenter never gets null here.
        userInfoPresenter = new UserInfoPresenterImpl(this.context,iUserInfoView);
    }

    @Override
    protected void setListener() {
        nextButton.setOnClickListener(this);
        getAuthCodeBtn.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // The caller must pass a RegisterBean under "registerBean" and the number under "mobile";
        // the number is both shown and sent with the code.
        registerBean = (RegisterBean) bundle.getSerializable("registerBean");
        mobile = bundle.getString("mobile");
        telnum_text.setText(mobile);
        setTitleText("创建家长账号");
        nextButton.setText("下一步");

        // Runs for 120 × 1000 = 120000 ms, which is two minutes, ticking every 1000 ms on the
        // resend control. It starts right away because a code has already been sent when this
        // screen opens.
        countDownUtils = new CountDownUtils<TextView>(120 * 1000, 1000, getAuthCodeBtn, true);
        countDownUtils.start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
    /**
     * Called by the presenter after ValidateAuthCode; authCode is the field set in next(), so the
     * exact code that was checked is the one saved. The bean goes forward under "registerBean",
     * the key that LPrefectParentInfoActivity reads in initData.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView(){
        @Override
        public void setValidateAuthCode() {
            registerBean.setAccount(mobile);
            registerBean.setValidate(authCode);
            Bundle bundle=new Bundle();
            bundle.putSerializable("registerBean", registerBean);
            activityIntentUtils.turnToActivity(LPrefectParentInfoActivity.class, bundle);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_authcode_btn:
                finish();
                break;
            case R.id.title_bar_back_btn:
                showBackDialog();
                break;
            case R.id.get_authcode_next_btn:
                next();
                break;
            default:
                break;
        }
    }
    private void next() {
        // Surrounding spaces are trimmed. An input of only spaces becomes "" and gets the prompt
        // toast instead of a request.
        authCode = authCodeEdit.getText().toString().trim();
        if("".equals(authCode)) {
            ToastUtil.showToast(CreateParentActivity.this,"请输入验证码");
        } else {
            userInfoPresenter.ValidateAuthCode(mobile, authCode);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity does not close until the dialog
        // decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
