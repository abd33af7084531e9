/*
 * Runs a phone-verification screen for three flows chosen by the operateType extra: password
 * reset, phone binding and phone change. The user first asks for a code for an 11-character
 * number, then submits the number and the code. A successful validation reply either forwards the
 * number and code to SetPasswdActivity or sends a second request that updates the user's phone.
 * Every request posts a JSON body under the moJson field through HttpNewUtils and answers through
 * the shared handler, tagged with a resource ID that handleMessage switches on. The phoneNumber
 * and authCode fields are filled only by next() and are read later by those callbacks.
 */
package com.up360.parents.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.bean.StringBean;
import com.up360.newschool.android.utils.CountDownUtils;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.ToastUtil;
import com.up360.newschool.android.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

public class GetAuthCodeActivity extends BaseActivity implements View.OnClickListener {
    private Button backButton;
    @ViewInject(R.id.get_authcode_phonenumber_edit)
    private ClearEditText phoneNumberEdit;
    @ViewInject(R.id.get_authcode_edit)
    private ClearEditText authCodeEdit;
    @ViewInject(R.id.get_authcode_btn)
    private TextView getAuthCodeBtn;
    @ViewInject(R.id.get_authcode_next_btn)
    private Button nextButton;
    //计时控件类
    private CountDownUtils countDownUtils;

    /**
     * Read once in initData. Every later branch compares it with literal strings, and any value
     * other than the two known ones is handled as the phone-change flow.
     */
    private String operateType;
    /**
     * Set only in next(), so it holds the number submitted for validation. That may differ from
     * the number the code was requested for.
     */
    private String phoneNumber;
    private String authCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void loadViewLayout() {
        // The layout must be set before ViewUtils.inject, which resolves each @ViewInject field by
        // its ID in the current content view.
        setContentView(R.layout.activity_find_pwd);
        ViewUtils.inject(this);
        // The back button sits inside the title bar, so it is looked up by hand rather than
        // injected.
        backButton = (Button) findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn);
    }

    @Override
    protected void setListener() {
        nextButton.setOnClickListener(this);
        getAuthCodeBtn.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Expects an extras bundle carrying operateType. The title depends on it, and only the
        // phone-change flow relabels the next button as submit.
        operateType = getIntent().getExtras().getString("operateType");
        if (operateType.equals("get_authcode_update_pwd")) {
            setTitleText("忘记密码");
        } else if (operateType.equals("get_authcode_binding_phonenumber")) {
            setTitleText("绑定手机");
        } else {
            setTitleText("修改手机号");
            nextButton.setText("提交");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each case matches the ID given to HttpNewUtils, and msg.obj is cast to the
        // ResponseResult type named by that request's TypeReference.
        switch (msg.what) {
            case R.id.getAuth:
                ResponseResult<StringBean> bean = (ResponseResult<StringBean>) msg.obj;
                // A result of 1 means success and 0 a server failure whose msg is shown; any other
                // value falls through with no action.
                if (bean.getResult() == 1) {
                    StringBean data = bean.getData();
                } else if (bean.getResult() == 0) {
                    ToastUtil.show(context, bean.getMsg());
                }
                break;
            case R.id.getUpdatePhone:
                ResponseResult<String> result = (ResponseResult<String>) msg.obj;
                if (result.getResult() == 1) {
                    // Binding success goes on to MainActivity. Within this class, the else branch
                    // is reached only in the phone-change flow, because password reset never sends
                    // the update request.
                    if (operateType.equals("get_authcode_binding_phonenumber")) {
                        activityIntentUtils.turnToNextActivity(MainActivity.class);
                    } else {

                        Intent intent = new Intent();
                        // CLEAR_TOP brings an existing MMyInfomationActivity forward from the back
                        // stack instead of stacking a new one, and it receives the new number
                        // under phone.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(this, MMyInfomationActivity.class);
                        intent.putExtra("phone",phoneNumber);
                        startActivity(intent);
                        finish();
                        ToastUtil.show(context, "手机号修改成功");
                    }
                } else if (result.getResult() == 0) {
                    ToastUtil.show(context, result.getMsg());
                }
                break;
            case R.id.getAuthCodeValidate:
                ResponseResult<String> authCodeValidate = (ResponseResult<String>) msg.obj;
                if (authCodeValidate.getResult() == 1) {
                    // For password reset, the number and code go forward with opratetype rest_pwd.
                    // Otherwise the same verified code is sent again with the phone-update
                    // request.
                    if(operateType.equals("get_authcode_update_pwd")){
                        Bundle bundle = new Bundle();
                        bundle.putString("phoneNumber", phoneNumber);
                        bundle.putString("code", authCode);
                        bundle.putString("opratetype", "rest_pwd");
                        activityIntentUtils.turnToNextActivity(SetPasswdActivity.class, bundle);
                    }else{
                        requestUpdatePhone(authCode,phoneNumber);
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_btn:
                // Binding users go straight to MainActivity; the other flows must confirm through
                // showBackDialog.
                if (operateType.equals("get_authcode_binding_phonenumber")) {
                    activityIntentUtils.turnToNextActivity(MainActivity.class);
                } else {
                    showBackDialog();
                }
                break;
            case R.id.get_authcode_btn:
                // This local shadows the field, so asking for a code does not change the number
                // that the callbacks read later.
                String phoneNumber = phoneNumberEdit.getText().toString().trim();
                if ("".equals(phoneNumber)) {
                    ToastUtil.showToast(this, "请输入手机号码");
                } else {
                    // Only the length is checked: "12345" is rejected, while any 11 characters
                    // pass this code.
                    if(phoneNumber.length() != 11){
                        ToastUtil.showToast(this, "请输入11位手机号码");
                    }else{
                        //倒计时控件
                        countDownUtils = new CountDownUtils(60000, 1000, getAuthCodeBtn, true);
                        countDownUtils.start();
                        requtestAuthCode(phoneNumber);
                    }
                }
                break;
            case R.id.get_authcode_next_btn:
                next();
                break;
        }
    }

    /**
     * Trims both inputs and stops at the first empty one with a toast. The number is stored before
     * the code is checked, so it stays set even when the code is missing. Validation starts only
     * when both are present, and its reply continues in handleMessage.
     */
    private void next() {
        phoneNumber = phoneNumberEdit.getText().toString().trim();
        if ("".equals(phoneNumber)) {
            ToastUtil.showToast(this, "请输入手机号码");
            return;
        }
        authCode = authCodeEdit.getText().toString().trim();
        if ("".equals(authCode)) {
            ToastUtil.showToast(this, "请输入验证码");
            return;
        }
        requestAuthCodeValidate();
    }

    /**
     * Sends the verified code, the new number and the userId saved in shared preferences. The
     * reply arrives tagged getUpdatePhone.
     */
    public void requestUpdatePhone(String validate, String mobile) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("validate", validate);
        paramsMap.put("mobile", mobile);
        paramsMap.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        String upjson = JsonBuildUtils.getConsMapJson("http://api.school.example/03/4", paramsMap, this);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", upjson);
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<String>>(this, requestParams, "http://api.school.example/03/4", R.id.getUpdatePhone, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * Asks the server to send a code to the given number; the reply arrives tagged getAuth.
     */
    private void requtestAuthCode(String phoneNumber) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("mobile", phoneNumber);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("http://api.school.example/00/3", paramsMap, this));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<StringBean>>(this, requestParams, "http://api.school.example/00/3", R.id.getAuth, handler, new TypeReference<ResponseResult<StringBean>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * Checks the stored code against the stored number, so it must follow next(), which fills both
     * fields.
     */
    private void requestAuthCodeValidate() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("validate", authCode);
        paramsMap.put("mobile", phoneNumber);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("http://api.school.example/00/7", paramsMap, this));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<String>>(this, requestParams, "http://api.school.example/00/7", R.id.getAuthCodeValidate, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.httpPost();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In the binding flow the key also falls through to the default back handling, which
            // ends this screen after MainActivity is started. In the other flows the event is
            // consumed, so only the dialog reacts.
            if (operateType.equals("get_authcode_binding_phonenumber")) {
                activityIntentUtils.turnToNextActivity(MainActivity.class);
            } else {
                showBackDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
