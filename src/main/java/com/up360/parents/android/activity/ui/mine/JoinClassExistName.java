/*
 * Lets a parent recover a student account that is already in the chosen class by proving control
 * of the mobile number on record. The status, class and student extras fill the title, the account
 * line and a masked phone number. With no phone number, code entry is hidden and the bind button
 * turns into a support-call button. Requesting a code goes through ValidatePopupWindow, and its
 * confirmation starts a 60-second countdown driven by handleMessage. A voice-call fallback appears
 * when the countdown ends or a code request fails, and a verified code closes the screen with
 * RESULT_OK.
 */
package com.up360.parents.android.activity.ui.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.login.ValidatePopupWindow;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.ClearEditText;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.StatusBean;
import com.up360.parents.android.bean.UserInfoBean;

import unnamed.ActionCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.CommonUtils;
import unnamed.CustomDialog2;
import unnamed.ParentApiClient;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class JoinClassExistName extends BaseActivity implements OnClickListener{

    @ViewInject(R.id.main_layout)
    public RelativeLayout mainLayout;

    @ViewInject(R.id.title)
    public TextView titleView;

    @ViewInject(R.id.account)
    public TextView accountView;

    @ViewInject(R.id.mobile)
    public TextView mobileView;

    @ViewInject(R.id.get_code)
    public TextView getCodeButton;

    @ViewInject(R.id.authcode_layout)
    public View authCodeLayout;

    @ViewInject(R.id.msg_authcode)
    public ClearEditText authCodeInput;

    @ViewInject(R.id.bind)
    public TextView bindButton;

    @ViewInject(R.id.get_call)
    public TextView callButton;

    public ValidatePopupWindow validatePopup;

    /**
     * Seconds left before another code may be requested. startCountdown sets it to 60, and each
     * Menu.FIRST message lowers it by one.
     */
    public int countdown;

    public ParentApiClient presenter;

    public final int requestCode = 1;

    public StatusBean status;
    public ClassBean classBean;
    public UserInfoBean student;

    /**
     * Both numbers are filled by the popup's onConfirm and used by the voice-call dialog. They
     * stay empty until the popup has been confirmed once.
     */
    public String phoneNumber = "";
    public String callNumber = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_mine_join_class_exist_name);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void setListener() {
        getCodeButton.setOnClickListener(this);
        validatePopup = new ValidatePopupWindow(context);
        validatePopup.setListener(new ValidatePopupWindow.ValidateListener() {
            @Override
            public void onConfirm(String phone, String call) {
                startCountdown();
                phoneNumber = phone;
                callNumber = call;
            }
        });
        bindButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each Menu.FIRST message lowers the countdown and reposts itself one second later.
        // Starting from 60, the first tick shows 59秒后重发 and the last value shown is 1. The tick
        // that reaches 0 re-enables the button, restores its label and reveals the voice option.
        if (msg.what == Menu.FIRST){
            countdown--;
            if (countdown > 0){
                getCodeButton.setText(countdown + "秒后重发");
                handler.sendEmptyMessageDelayed(Menu.FIRST, 1000);
            } else {
                getCodeButton.setEnabled(true);
                getCodeButton.setText("获取验证码");
                callButton.setVisibility(View.VISIBLE);
            }
        }
        return false;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            status = (StatusBean) bundle.getSerializable("status");
            classBean = (ClassBean) bundle.getSerializable("class");
            student = (UserInfoBean) bundle.getSerializable("student");
        }

        // The texts are filled only when all three extras are present. Otherwise the layout
        // defaults stay, but presenter is still created below.
        if (status != null && classBean != null && student != null) {
            titleView.setText(Html.fromHtml("<font color=\"#fc6156\">" + student.getRealName() + "</font>已加入" + classBean.getClassName() + "，请不要重复添加"));
            accountView.setText(Html.fromHtml(student.getRealName() + "的账号：" + "<B>" + status.getAccount() + "</B>"));

            if (!TextUtils.isEmpty(status.getMobile())) {
                // Keeps the first three characters and everything from index 7, so 13812345678
                // shows as 138****5678. The mobile must therefore have at least seven characters.
                mobileView.setText("接收验证码的手机 " + status.getMobile().substring(0, 3) + "****" + status.getMobile().substring(7));
            } else {
                mobileView.setText("没有手机号码，无法验证身份");
                authCodeLayout.setVisibility(View.GONE);
                // This label also acts as a mode flag. onClick compares the bind button's text
                // with it to choose between calling support and verifying a code.
                bindButton.setText("联系客服，找回账号");
            }
        }

        presenter = new ParentApiClient(context, verifyListener);
    }

    @Override
    public void loadViewLayout() {
        setTitleText("验证身份，找回账号");
        callButton.setText(Html.fromHtml("未收到？" + "<font color=\"#47CF5B\">试试语音获取</font>"));
    }

    /**
     * onSuccess ends the flow after a verified join. onCodeRequestResult reveals the voice option
     * when a code request fails and starts the countdown when it succeeds.
     */
    public ActionCallback verifyListener = new ActionCallback() {
        @Override
        public void onSuccess(boolean success) {
            if (success){
                presenter.getChildren2(true);
                // JoinClass treats this RESULT_OK as its signal to finish with result 2.
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void onCodeRequestResult(boolean success) {
            if (!success) {
                callButton.setVisibility(View.VISIBLE);
            } else {
                startCountdown();
            }
        }
    };

    private void startCountdown(){
        // Disabling the button first blocks a second request while the countdown runs. The
        // zero-delay message makes the first tick run on the handler's next pass.
        getCodeButton.setEnabled(false);
        countdown = 60;
        handler.sendEmptyMessageDelayed(Menu.FIRST, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code:
                // The popup receives the mobile from the status. The voice option stays hidden
                // until this request's countdown ends or the request fails.
                validatePopup.setPhoneNumber(status.getMobile());
                validatePopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
                callButton.setVisibility(View.GONE);
                break;
            case R.id.bind:
                // The displayed text selects the mode set in initData, so both copies of this
                // string must match exactly.
                if ("联系客服，找回账号".equals(bindButton.getText())) {
                    CommonUtils.callPhone(context, "0123-45678");
                } else {
                    // Blank or whitespace-only codes are rejected before any request. The trimmed
                    // code is sent with the student id taken from the status, not from the student
                    // extra.
                    if (TextUtils.isEmpty(authCodeInput.getText().toString().trim())) {
                        ToastUtils.showToast(context, "请输入验证码");
                        return;
                    }
                    presenter.joinClassSms(classBean.getClassId(), status.getStudentUserId(), authCodeInput.getText().toString().trim(), status.getMobile());
                }
                break;
            case R.id.get_call:
                showCallDialog();
                break;
        }
    }

    /**
     * Confirms a voice-call code request and names callNumber from the popup. Accepting sends
     * phoneNumber and the account mobile, then hides the voice option again. As in JoinClass, the
     * dialog is shown only while the activity is alive.
     */
    private void showCallDialog(){
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        View contentView = inflater.inflate(R.layout.dialog_prompt_content_31_19, null);
        TextView msg = (TextView) contentView.findViewById(R.id.msg);
        msg.setText(Html.fromHtml("我们将给您拨打电话告知验证码，请放心接听<font color=\"#FC6156\"><b>" + callNumber + "</b></font>的来电"));
        builder.setContentView(contentView);
        builder.setNegativeButton("现在接听", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.sendVcodeVms(phoneNumber, status.getMobile());
                callButton.setVisibility(View.GONE);
            }
        }, 1);
        builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);

        android.app.Dialog dialog = builder.create();
        if (context.isFinishing())
        {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN){ //仅Android 4.2（SDK17）以上支持
            if (context.isDestroyed()){
                return;
            }
        }
        dialog.show();
    }
}
