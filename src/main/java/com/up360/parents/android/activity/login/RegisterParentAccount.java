/*
 * Registers or logs in a parent by phone number and SMS code, and can also bind a third-party
 * account whose openId and unionId arrive in the launching Intent. Tapping get-code checks the
 * phone format and opens ValidatePopupWindow; once that popup reports the code was sent, a
 * 60-second countdown runs through handler messages. Tapping register checks the inputs and the
 * agreement box, then loginByPhone posts the request, and the reply comes back to handleMessage
 * under R.id.getThridLogin. On success the user is saved, login details are stored and children
 * are fetched; registerCallback then routes to BindChildren when there are none, otherwise to
 * MainActivity.
 */
package com.up360.parents.android.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.KeyboardUtils;
import com.lidroid.xutils.http.RequestParams;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.ILoginView;
import com.up360.parents.android.presenter.LoginPresenterImpl;
import com.up360.parents.android.presenter.interfaces.ILoginPresenter;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.PermissionBaseActivity;
import com.up360.parents.android.activity.view.ClearEditText;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ActionCallback;
import unnamed.ApiRequest;
import unnamed.AppHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.DateTimeUtils;
import unnamed.CacheKeys;
import unnamed.CommonUtils;
import unnamed.DebouncedClickListener;
import unnamed.ParentApiClient;
import unnamed.SessionParams;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class RegisterParentAccount extends PermissionBaseActivity {

    public ArrayList<UserInfoBean> parents;
    /**
     * Source tag from the launching extras; it is sent with third-party binding and copied onto
     * the returned user info when non-empty.
     */
    public String dataOrigin;

    // 第三方登录用户信息
    public String openId;
    public String unionId;

    @ViewInject(R.id.main_layout)
    public View mainLayout;
    @ViewInject(R.id.protocol)
    public CheckBox protocolCheck;
    @ViewInject(R.id.protocol1)
    public TextView userProtocolView;
    @ViewInject(R.id.protocol2)
    public TextView privacyProtocolView;
    @ViewInject(R.id.tv_get_sms)
    public TextView getSmsButton;
    @ViewInject(R.id.et_sms_code)
    public ClearEditText smsCodeInput;
    @ViewInject(R.id.et_phone)
    public ClearEditText phoneInput;
    @ViewInject(R.id.rl_user_name_phone)
    public RelativeLayout phoneLayout;
    @ViewInject(R.id.rl_pwd_sms)
    public RelativeLayout smsLayout;
    @ViewInject(R.id.tv_register)
    public TextView registerButton;

    /**
     * Handler message code for one countdown tick; handleMessage also switches on
     * R.id.getThridLogin, so the two values must differ.
     */
    public final int COUNTDOWN_MSG = 1;
    /**
     * Seconds left before get-code is enabled again; startSmsCountdown sets it to 60 and each tick
     * lowers it by one.
     */
    public int smsCountdown;
    public ILoginPresenter loginPresenter;

    /**
     * Created in setListener, the same method that attaches the get-code click listener that uses
     * it.
     */
    public ValidatePopupWindow validatePopup;

    public ParentApiClient userInfoPresenter;
    /**
     * Set by the first checkPhoneState call, so the permission check and request happen at most
     * once per activity instance.
     */
    public boolean loginStarted = false;
    /**
     * Shared by get-code, register and both agreement links; each failed check shows a toast and
     * returns without sending anything.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.tv_get_sms:
                    if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
                        Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!CommonUtils.isValidPhone(phoneInput.getText().toString().trim())) {
                        Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The popup needs the trimmed phone number before it is shown, because its
                    // submit asks for the code to be sent to that number.
                    validatePopup.setPhoneNumber(phoneInput.getText().toString().trim());
                    validatePopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
                    break;
                case R.id.tv_register:
                    if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
                        Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(smsCodeInput.getText().toString().trim())) {
                        Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!protocolCheck.isChecked()) {
                        ToastUtils.showToast(context, "注册需同意用户服务及隐私协议");
                        return;
                    }
                    // On the first tap without the phone-state permission this requests it and
                    // returns false, so the user must tap register again; later taps pass straight
                    // through.
                    if (checkPhoneState()) {
                        loginByPhone(phoneInput.getText().toString().trim(), smsCodeInput.getText().toString().trim());
                    }
                    break;
                case R.id.call_up360:
                    CommonUtils.callPhone(context, "0000-00000");
                    break;
                case R.id.protocol1: {
                    // The web page screen class comes from AppHelper; when it returns null the tap
                    // does nothing.
                    Class<?> clazz = AppHelper.getWebViewActivityClass();
                    if (clazz != null) {
                        Intent intent = new Intent(context, clazz);
                        intent.putExtra("page_type", "protocol");
                        intent.putExtra("title", "示例家长软件用户服务协议");
                        startActivity(intent);
                    }
                }
                break;
                case R.id.protocol2: {
                    Class<?> clazz = AppHelper.getWebViewActivityClass();
                    if (clazz != null) {
                        Intent intent = new Intent(context, clazz);
                        intent.putExtra("page_type", "privacy");
                        intent.putExtra("title", "示例用户隐私保护政策");
                        startActivity(intent);
                    }
                }
                break;
            }
        }
    };

    // 仅首次调用时检查电话状态权限，未授权则发起申请
    private boolean checkPhoneState() {
        // Only the first call inspects the permission: it returns whether the phone-state
        // permission is held and, if not, starts the request through phoneStateTask. Every later
        // call returns true whatever the grant result was.
        if (!loginStarted) {
            loginStarted = true;
            boolean realMobile = hasPhoneStatePermission();
            if (!realMobile) {
                phoneStateTask();
            }
            return realMobile;
        }
        return true;
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case COUNTDOWN_MSG:
                // Once the activity is finishing no new message is posted, which ends the tick
                // chain.
                if (!isFinishing()) {
                    smsCountdown -= 1;
                    // Trace from startSmsCountdown: the immediate first tick turns 60 into 59, so
                    // the label runs from 59 down to 1, one step per second, and the button is
                    // enabled again on the tick that reaches 0, about 59 seconds later.
                    if (smsCountdown > 0) {
                        getSmsButton.setBackgroundResource(R.drawable.round_corner_bdc4cb_solid_radius24);
                        getSmsButton.setText(smsCountdown + "秒后重发");
                        handler.sendEmptyMessageDelayed(COUNTDOWN_MSG, 1000);
                    } else {
                        getSmsButton.setEnabled(true);
                        getSmsButton.setText("获取验证码");
                        getSmsButton.setBackgroundResource(R.drawable.round_corner_green_solid_radius24);
                    }
                }
                break;
            case R.id.getThridLogin:
                // The ApiRequest built in loginByPhone delivers its parsed ResponseResult in
                // msg.obj; a result of 1 means success.
                ResponseResult<UserInfoBean> thirdLoginResult = (ResponseResult<UserInfoBean>) msg.obj;
                if (thirdLoginResult.getResult() == 1) {
                    UserInfoBean thirdLoginUserInfo = thirdLoginResult.getData();
                    if (!TextUtils.isEmpty(dataOrigin)) {
                        thirdLoginUserInfo.setDataOrigin(dataOrigin);
                    }
                    mSPU.saveUserInfo(thirdLoginUserInfo);
                    loginPresenter.loginInstall(thirdLoginUserInfo);
                }
                if (thirdLoginResult.getResult() != 1) {
                    break;
                }
                // The code below runs only when the result is 1. On a failed login it does not
                // store the user name or fetch children; ApiRequest shows the server's message.
                if (TextUtils.isEmpty(mSPU.getString(CacheKeys.USER_FIRST_LOGIN_TIME))) {
                    // The first login time is written only when none is stored, so an existing
                    // value is kept.
                    mSPU.putString(CacheKeys.USER_FIRST_LOGIN_TIME, DateTimeUtils.formatNow(DateTimeUtils.DATE_PATTERN));
                }
                // 保存用户登录的名称，密码置空
                mSPU.putString("userName", phoneInput.getText().toString().trim());
                mSPU.putString("userpwd", "");
                // Set before getChildren2 because the children callback may open MainActivity
                // right after the list loads.
                MainActivity.fromRegister = true;
                // The loaded list comes back in registerCallback.onChildrenLoaded, the callback
                // this client was built with.
                userInfoPresenter.getChildren2(true);
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        hideKeyboardAndFinish();
    }

    /**
     * Shared by the system back key and the title bar back button, so the keyboard opened in
     * loadViewLayout is closed before leaving.
     */
    private void hideKeyboardAndFinish() {
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    @Override
    public void backBtnOnclick(View view) {
        hideKeyboardAndFinish();
    }

    @Override
    public void initData() {
        // Extras may be missing; then all four fields stay null and loginByPhone sends no bind
        // fields.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            parents = (ArrayList<UserInfoBean>) bundle.getSerializable("parents");
            dataOrigin = bundle.getString("dataOrigin");

            openId = bundle.getString("openId");
            unionId = bundle.getString("unionId");
        }
        // The callback fields are set by their initializers while the object is built, so they are
        // already non-null when passed here.
        userInfoPresenter = new ParentApiClient(context, registerCallback);
        loginPresenter = new LoginPresenterImpl(context, loginCallback);
    }

    @Override
    public void loadViewLayout() {
        setTitleText("注册家长账号");

        // Posted 200 ms later on a Handler for the calling thread rather than run now, so the
        // keyboard is requested after the screen setup has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(phoneInput);
            }
        }, 200);
    }

    @Override
    public void setListener() {
        getSmsButton.setOnClickListener(clickListener);
        registerButton.setOnClickListener(clickListener);

        // The two focus callbacks give the focused row the green stroke and the other row the grey
        // stroke; losing focus changes nothing, because the other field's callback repaints both
        // rows.
        phoneInput.setFocusCallback(new ClearEditText.FocusCallback() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (hasFocus) {
                    phoneLayout.setBackgroundResource(R.drawable.round_corner_solid_ffffff_stroke_14bf5c_radius_4);
                    smsLayout.setBackgroundResource(R.drawable.round_corner_solid_ffffff_stroke_bdc4cb_radius_4);
                }
            }
        });
        smsCodeInput.setFocusCallback(new ClearEditText.FocusCallback() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (hasFocus) {
                    phoneLayout.setBackgroundResource(R.drawable.round_corner_solid_ffffff_stroke_bdc4cb_radius_4);
                    smsLayout.setBackgroundResource(R.drawable.round_corner_solid_ffffff_stroke_14bf5c_radius_4);
                }
            }
        });

        validatePopup = new ValidatePopupWindow(context);
        validatePopup.setListener(new ValidatePopupWindow.ValidateListener() {
            @Override
            public void onConfirm(String imageCode, String callId) {
                // The image code and call id are ignored here; the popup calls this only from
                // onAuthCodeSent, so the countdown starts once the SMS request has succeeded.
                startSmsCountdown();
            }
        });

        userProtocolView.setOnClickListener(clickListener);
        privacyProtocolView.setOnClickListener(clickListener);
    }

    private void startSmsCountdown() {
        getSmsButton.setEnabled(false);
        getSmsButton.setBackgroundResource(R.drawable.round_corner_bdc4cb_solid_radius24);
        // The tick is posted with no delay, so handleMessage does the first decrement right away.
        smsCountdown = 60;
        handler.sendEmptyMessageDelayed(COUNTDOWN_MSG, 0);
    }

    /**
     * 短信登录
     */
    public void loginByPhone(String phone, String smsToken) {
        // Request body for mobile login: phone, SMS code and protocolFlag true, which matches the
        // agreement box that register requires to be checked.
        Map paramsMap = new HashMap();
        paramsMap.put("mobile", phone);
        paramsMap.put("validate", smsToken);
        paramsMap.put("protocolFlag", true);

        // Binding fields are added only when an openId was passed in; unionId and dataOrigin are
        // added as they are, even when null.
        if (!TextUtils.isEmpty(openId)) {
            paramsMap.put("bindThird", true);
            paramsMap.put("dataOrigin", dataOrigin);
            paramsMap.put("openId", openId);
            paramsMap.put("unionId", unionId);
        }

        // SessionParams.buildRequest wraps the map together with the API path, and the result is
        // sent as a single moJson form field.
        String moJson = SessionParams.buildRequest("/um/login/mobile", paramsMap,
                context);
        RequestParams params = new RequestParams();
        params.put("moJson", moJson);
        // The reply is parsed into ResponseResult<UserInfoBean> and posted to this activity's
        // handler with what set to R.id.getThridLogin; no loading indicator is shown.
        ApiRequest<ResponseResult<UserInfoBean>> apiRequest = new ApiRequest<ResponseResult<UserInfoBean>>(context,
                params, "/um/login/mobile", R.id.getThridLogin, handler,
                new TypeReference<ResponseResult<UserInfoBean>>() {
                });
        apiRequest.setShowLoading(false);
        apiRequest.execute();
    }

    /**
     * Called by the login presenter after a login: clears the child-account marker, fetches user
     * information only when nothing is cached under userInfo, then opens MainActivity.
     */
    public ILoginView loginCallback = new ILoginView() {
        @Override
        public void login(UserInfoBean userInfoBean) {
            mSPU.putString("child_account_login", "");
            if (TextUtils.isEmpty(mSPU.getString("userInfo"))) {
                userInfoPresenter.getUserInformation();
            }
            activityIntentUtils.startActivity(MainActivity.class);
        }
    };

    public ActionCallback registerCallback = new ActionCallback() {

        @Override
        public void onChildrenLoaded(ArrayList<UserInfoBean> parentAccounts) {
            // A null or empty children list sends the parent to BindChildren to add a child; with
            // at least one child it goes straight to MainActivity.
            if (parentAccounts == null || parentAccounts.size() == 0) {
                Intent intent = new Intent(context, BindChildren.class);
                startActivity(intent);
            } else {
                activityIntentUtils.startActivity(MainActivity.class);
            }
        }

        @Override
        public void onRegistered(UserInfoBean userInfo) {
            // 首次登录时间
            if (TextUtils.isEmpty(mSPU.getString(CacheKeys.USER_FIRST_LOGIN_TIME))) {
                mSPU.putString(CacheKeys.USER_FIRST_LOGIN_TIME, DateTimeUtils.formatNow(DateTimeUtils.DATE_PATTERN));
            }
            // 保存用户登录的名称，密码置空
            mSPU.putString("userName", phoneInput.getText().toString().trim());
            mSPU.putString("userpwd", "");

            MainActivity.fromRegister = true;
            userInfoPresenter.getChildren2(true);
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        // setContentView must come before ViewUtils.inject, which looks up each @ViewInject id in
        // the layout that was just set.
        super.onCreate(bundle);
        setContentView(R.layout.activity_login_register_parent_account);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
