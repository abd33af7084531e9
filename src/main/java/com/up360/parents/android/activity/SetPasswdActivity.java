/*
 * Collects a password on one screen for three flows, chosen by the "opratetype" intent extra:
 * setting a password during registration ("set_pwd"), resetting a forgotten one ("rest_pwd"), or
 * changing the current one (any other value). initData reads the extra and relabels the two
 * fields, and onClick uses the same operateType to pick the request method. Each request checks
 * the input locally, puts the fields into a map, wraps it as the "moJson" body parameter and posts
 * it through HttpNewUtils with a message id. The parsed reply comes back to handleMessage under
 * that id.
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.bean.UserInfoBeans;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.LoginUtils;
import com.up360.newschool.android.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class SetPasswdActivity extends BaseActivity implements OnClickListener {

	@ViewInject(R.id.show_pwd_checkbox)
	private CheckBox show_pwd_checkbox;
	@ViewInject(R.id.pwd_set_edit)
	private EditText pwd_set_edit;
	@ViewInject(R.id.pwd_set_confirm_edit)
	private EditText pwd_set_confirm_edit;
	@ViewInject(R.id.btn_submit)
	private Button btn_submit;
	@ViewInject(R.id.pwd_set_text)
	private TextView pwd_set_text;
	@ViewInject(R.id.pwd_set_confirm_text)
	private TextView pwd_set_confirm_text;

	/**
	 * Set only in the "set_pwd" flow and sent as "userType" at registration.
	 */
	private String type;
	private String phoneNumber;
	private String code;
	private String pwd;
	private String name;
	/**
	 * Read once in initData and used again in onClick, so both the labels and the submit action
	 * follow the same flow.
	 */
	private String operateType;
	private LoginUtils loginUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pwd);
		ViewUtils.inject(this);
		// Built with this activity's handler so that, after a successful registration, it can run
		// the login step with the returned user.
		loginUtils = new LoginUtils(context, handler);
		init();
	}

	@Override
	protected void loadViewLayout() {

	}

	@Override
	protected void setListener() {
		btn_submit.setOnClickListener(this);
		show_pwd_checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// Checked shows the typed characters in both fields; unchecked
							// restores text plus password masking.
							pwd_set_edit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							pwd_set_confirm_edit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							pwd_set_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
							pwd_set_confirm_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
					}
				});
		/**
		 * 密码设置格式
		 */
		pwd_set_edit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable edt) {
				try {
					String temp = edt.toString();
					// Only the last character is tested, on each edit; when the field becomes
					// empty, substring(-1, 0) throws and the empty catch ignores it.
					String tem = temp.substring(temp.length() - 1,
							temp.length());
					char[] temp1 = tem.toCharArray();
					int mid = temp1[0];
					// Accepts ASCII digits 48-57, uppercase 65-90 and lowercase 97-122. For
					// example 'a' is 97 and stays, while '#' is 35, so a toast is shown and the
					// character is deleted.
					if ((mid >= 48 && mid <= 57) || (mid >= 65 && mid <= 90)
							|| (mid >= 97 && mid <= 122)) {
					} else {
						ToastUtil
								.show(SetPasswdActivity.this.context,
										"密码为6-20字符，由数字或字母组成");
						// This deletion changes the text again, so afterTextChanged runs once more
						// and checks the new last character.
						edt.delete(temp.length() - 1, temp.length());
					}
				} catch (Exception e) {
				}
			}
		});

		pwd_set_confirm_edit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable edt) {
				try {
					String temp = edt.toString();
					String tem = temp.substring(temp.length() - 1,
							temp.length());
					char[] temp1 = tem.toCharArray();
					int mid = temp1[0];
					if ((mid >= 48 && mid <= 57) || (mid >= 65 && mid <= 90)
							|| (mid >= 97 && mid <= 122)) {
					} else {
						ToastUtil.show(SetPasswdActivity.this.context,
								"密码为6-20字符，由数字或字母组成");
						edt.delete(temp.length() - 1, temp.length());
					}
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	protected void initData() {
		Bundle bundle = this.getIntent().getExtras();
		// The intent must carry extras and this key; a missing value makes equals throw here.
		operateType = bundle.getString("opratetype");
		if (operateType.equals("set_pwd")) {
			type = bundle.getString("type");
			name = bundle.getString("name");
			phoneNumber = bundle.getString("phoneNumber");
			code = bundle.getString("code");
			setTitleText("设置密码");
		} else if (operateType.equals("rest_pwd")) {
			phoneNumber = bundle.getString("phoneNumber");
			code = bundle.getString("code");
			setTitleText("重置密码");
		} else {
			// In the change flow the first field holds the old password and the second the new
			// one, instead of new and confirm.
			setTitleText("修改密码");
			pwd_set_text.setText("旧密码：");
			pwd_set_edit.setHint("请输入旧密码");
			pwd_set_confirm_text.setText("新密码：");
			pwd_set_confirm_edit.setHint("请输入新密码");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Must match the branch taken in initData, because each request method reads the two
			// fields in that flow's meaning.
			if (operateType.equals("rest_pwd")) {
				requestRestPasswdInfo();
			} else if (operateType.equals("set_pwd")) {
				register();
			} else {
				requestUpdatePwd();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.getRegister:
			ResponseResult<UserInfoBeans> registerResult = (ResponseResult<UserInfoBeans>) msg.obj;
			if (registerResult.getResult() == 1) {
				// On success the registration result is passed to LoginUtils as if it were a
				// getLogin reply, then the account's mobile number is saved as "userName".
				loginUtils.handleMessage(R.id.getLogin, registerResult);
				UserInfoBeans user = registerResult.getData();
				sharedPreferencesUtils.putStringValues(
						"userName", user.getMobile() + "");
			} else {
				// A server message is shown only for result 0 with a non-empty message; any other
				// non-1 result is ignored without feedback.
				if (registerResult.getResult() == 0
						&& !"".equals(registerResult.getMsg()))
					ToastUtil.show(context, registerResult.getMsg());
			}
			break;
		case R.id.getRestPwd:
			ResponseResult<String> restPwdResult = (ResponseResult<String>) msg.obj;
			if (restPwdResult.getResult() == 1) {
				ToastUtil.show(context, " 重置密码成功");
				finish();
			} else {
				if (restPwdResult.getResult() == 0
						&& !"".equals(restPwdResult.getMsg()))
					ToastUtil.show(context, restPwdResult.getMsg());
			}
			break;
		case R.id.getUpdatePwd:
			ResponseResult<String> updatePwdResult = (ResponseResult<String>) msg.obj;
			if (updatePwdResult.getResult() == 1) {
				ToastUtil.show(context, " 修改密码成功");
				finish();
			} else {
				if (updatePwdResult.getResult() == 0
						&& !"".equals(updatePwdResult.getMsg()))
					ToastUtil.show(context, updatePwdResult.getMsg());
			}
			break;
		}
		return false;
	}

	// 设置密码
	private void register() {
		// Trimmed before checking, so leading or trailing spaces neither count toward the length
		// nor get sent.
		pwd = pwd_set_edit.getText().toString().trim();
		if ("".equals(pwd)) {
			ToastUtil.showToast(this, "密码不能为空");
			return;
		}
		// Length must be 6 to 20 inclusive after trimming: 5 characters is rejected, 6 and 20 are
		// accepted, 21 is rejected.
		if (pwd.length() < 6) {
			ToastUtil.showToast(this, "密码为6-20字符，由数字或字母组成");
			return;
		} else if (pwd.length() > 20) {
			ToastUtil.showToast(this, "密码为6-20字符，由数字或字母组成");
			return;
		}
		String pwdAgain = pwd_set_confirm_edit.getText().toString().trim();
		if (!pwd.equals(pwdAgain)) {
			ToastUtil.showToast(this, "两次输入的密码不一致");
			// A mismatch clears only the confirm field, so the user types the confirmation again
			// against the kept first entry.
			pwd_set_confirm_edit.setText("");
			pwd_set_confirm_edit.setFocusable(true);
			return;
		}
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("account", phoneNumber);
		paramsMap.put("password", pwd);
		paramsMap.put("userType", type);
		paramsMap.put("nickName", name);
		paramsMap.put("validate", code);
		RequestParams requestParams = new RequestParams();
		// The same path string goes into the JSON envelope and to HttpNewUtils; the reply is
		// parsed as ResponseResult<UserInfoBeans> and handled under getRegister.
		requestParams.addBodyParameter("moJson", JsonBuildUtils
				.getConsMapJson("http://mobile.example/03/0", paramsMap, this));
		HttpNewUtils httpNewUtils = new HttpNewUtils<>(this, requestParams,
				"http://mobile.example/03/0", R.id.getRegister, handler,
				new TypeReference<ResponseResult<UserInfoBeans>>() {
				});
		httpNewUtils.httpPost();
	}

	/**
	 * 重置密码
	 */
	private void requestRestPasswdInfo() {
		pwd = pwd_set_edit.getText().toString().trim();
		if ("".equals(pwd)) {
			ToastUtil.showToast(this, "密码不能为空");
			return;
		}
		if (pwd.length() < 6) {
			ToastUtil.showToast(this, "密码为6-20字符，由数字或字母组成");
			return;
		} else if (pwd.length() > 20) {
			ToastUtil.showToast(this, "密码为6-20字符，由数字或字母组成");
			return;
		}
		String pwdAgain = pwd_set_confirm_edit.getText().toString().trim();
		if (!pwd.equals(pwdAgain)) {
			ToastUtil.showToast(this, "两次输入的密码不一致");
			pwd_set_confirm_edit.setText("");
			pwd_set_confirm_edit.setFocusable(true);
			return;
		}
		// The reset sends no user type or nickname, only the verification code, account and new
		// password.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("validate", code);
		paramsMap.put("account", phoneNumber);
		paramsMap.put("password", pwd);

		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", JsonBuildUtils
				.getConsMapJson("http://mobile.example/00/4", paramsMap, this));
		HttpNewUtils httpNewUtils = new HttpNewUtils<>(this, requestParams,
				"http://mobile.example/00/4", R.id.getRestPwd, handler,
				new TypeReference<ResponseResult<String>>() {
				});
		httpNewUtils.httpPost();
	}

	// 修改密码
	private void requestUpdatePwd() {
		// The two fields are read in the change-flow meaning set in initData: old password first,
		// new password second.
		String oldPwd = pwd_set_edit.getText().toString().trim();
		String newPwd = pwd_set_confirm_edit.getText().toString().trim();
		if ("".equals(oldPwd)) {
			ToastUtil.show(context, "请输入旧密码");
			return;
		}
		if ("".equals(newPwd)) {
			ToastUtil.show(context, "请输入新密码");
			return;
		}
		// The length rule here applies only to the new password; the old one is checked only for
		// being non-empty.
		if (newPwd.length() < 6) {
			ToastUtil.showToast(this, "密码为6-20字符，可由数字，字母和字符组成");
			return;
		} else if (newPwd.length() > 20) {
			ToastUtil.showToast(this, "密码为6-20字符，可由数字，字母和字符组成");
			return;
		}

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// The old password is passed through MD5Util.stringToMD5 before sending, while the new
		// password goes in as typed.
		paramsMap.put("password", MD5Util.stringToMD5(oldPwd));
		paramsMap.put("newPassword", newPwd);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", JsonBuildUtils
				.getConsMapJson("http://mobile.example/00/5", paramsMap, this));
		HttpNewUtils httpNewUtils = new HttpNewUtils<>(this, requestParams,
				"http://mobile.example/00/5", R.id.getUpdatePwd, handler,
				new TypeReference<ResponseResult<String>>() {
				});
		httpNewUtils.httpPost();
	}

}
