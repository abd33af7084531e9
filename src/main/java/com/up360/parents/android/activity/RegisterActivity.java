/*
 * Runs the first registration step: the user enters a name, an 11-character phone number and a
 * verification code, then moves on to a password screen. The code button checks the phone, starts
 * a 60-second countdown on itself and posts a code request. The submit button, or Enter in the
 * code field, runs next(), which checks the three fields in order and posts a validation request.
 * Both replies come back through handleMessage, keyed by msg.what, and a successful validation
 * forwards the values next() saved to SetPasswdActivity. Back, from the title bar or the device
 * key, always goes through showBackDialog.
 */
package com.up360.parents.android.activity;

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
import com.up360.newschool.android.utils.CountDownUtils;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.ToastUtil;
import com.up360.newschool.android.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.register_user_edit)
	ClearEditText register_user_edit;

	@ViewInject(R.id.register_phone_edit)
	ClearEditText register_phone_edit;

	@ViewInject(R.id.register_code_edit)
	ClearEditText register_code_edit;

	@ViewInject(R.id.btn_submit)
	Button btn_submit;
	
	@ViewInject(R.id.authcode_btn)
	TextView authcode_btn;

	private Button backButton;
	/**
	 * name, phoneNumber and authCode are set only in next() and read later in handleMessage, so
	 * the forwarded bundle holds the values typed at submit time, not at reply time.
	 */
	private String name;
	private String phoneNumber;
	private String authCode;
	/**
	 * A new instance is created on each accepted code tap; the field keeps only the latest one.
	 */
	private CountDownUtils countDownUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Injection runs before init() so the annotated fields are already bound when it runs.
		ViewUtils.inject(this);
		
		init();
	}

	@Override
	protected void loadViewLayout() {
		
		backButton = (Button)findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn);
	}

	@Override
	protected void setListener() {
		
		register_code_edit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Checking ACTION_DOWN makes one Enter press, which sends both a down and an up
				// event, call next() only once; returning false leaves the key to the field as
				// well.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					next();
				}
				return false;
			}
		});

		btn_submit.setOnClickListener(this);
		authcode_btn.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		this.setTitleText("注册账号");
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		
		ResponseResult<?> bean = (ResponseResult<?>) msg.obj;
		switch (msg.what) {
			case R.id.getAuth:
				// The server message is shown only when result is 0; any other result on the code
				// request gives no feedback here.
				if (bean.getResult() == 0) {
					ToastUtil.show(context, bean.getMsg());
				}
				break;
			case R.id.getAuthCodeValidate:
				// Recast with the String type that requestAuthCodeValidate registered for this
				// reply.
				ResponseResult<String> authBean = (ResponseResult<String>) msg.obj;
				if (authBean.getResult() == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("name", name);
					bundle.putString("phoneNumber", phoneNumber);
					bundle.putString("code", authCode);
					// These fixed values are passed along with the user's input for the next
					// screen to read.
					bundle.putString("type", "G");
					bundle.putString("opratetype", "set_pwd");
					activityIntentUtils.turnToActivity(SetPasswdActivity.class,
							bundle);
				} 
				break;
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		  case R.id.title_bar_back_btn:
			  showBackDialog();
	          break;
		  case R.id.btn_submit:
			  next();
	          break;
		  case R.id.authcode_btn:
			  // This local shadows the phoneNumber field, so requesting a code does not change the
			  // number that next() later saves and sends.
			  String phoneNumber = register_phone_edit.getText().toString().trim();
			  if ("".equals(phoneNumber)) {
			     ToastUtil.showToast(this, "请输入手机号码");
				} else if (phoneNumber.length() != 11) {
				 ToastUtil.showToast(this, "请输入11位手机号码");
				} else {
				 // Total time is 60 * 1000 = 60000 ms with a tick every 1000 ms, so the button
				 // counts down through 60 steps.
				 countDownUtils = new CountDownUtils(60 * 1000, 1000, authcode_btn, true);
				 countDownUtils.start();
				 // The request is posted whatever the countdown does; its reply arrives as
				 // R.id.getAuth.
				 requtestAuthCode(phoneNumber);
				}
				 break;
		}
	}
	
	private void requtestAuthCode(String phoneNumber) {
		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("mobile", phoneNumber);
	
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson(
				"http://mobile.school.example/00/3", paramsMap, this));
		HttpNewUtils httpnew = new HttpNewUtils(this, requestParams, "http://mobile.school.example/00/3",
				R.id.getAuth, handler, new TypeReference<ResponseResult<String>>() {
		});
		httpnew.httpPost();
	}
	
	private void next() {
		
		name = register_user_edit.getText().toString().trim();
		// Fields are checked in order name, phone, code; the first empty one shows a toast and
		// stops, so with an empty name the phone and code are not even read. The phone length is
		// not rechecked here.
		if ("".equals(name)) {
			ToastUtil.showToast(this, "请输入姓名");
		} else {
			phoneNumber = register_phone_edit.getText().toString().trim();
			if ("".equals(phoneNumber)) {
				ToastUtil.showToast(this, "请输入手机号码");
			} else {
				authCode = register_code_edit.getText().toString().trim();
				if ("".equals(authCode)) {
					ToastUtil.showToast(this, "请输入验证码");
				} else {
					requestAuthCodeValidate();
				}
			}
		}
	}
	
	private void requestAuthCodeValidate() {
		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// Sends the code and phone saved by next(); the reply arrives as R.id.getAuthCodeValidate.
		paramsMap.put("validate", authCode);
		paramsMap.put("mobile", phoneNumber);

		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson(
				"http://mobile.school.example/00/7", paramsMap, this));
		HttpNewUtils httpnew = new HttpNewUtils(this, requestParams, "http://mobile.school.example/00/7",
				R.id.getAuthCodeValidate, handler, new TypeReference<ResponseResult<String>>() {
		});
		httpnew.httpPost();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Returning true consumes the back key so the default finish does not happen; every other
		// key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showBackDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
