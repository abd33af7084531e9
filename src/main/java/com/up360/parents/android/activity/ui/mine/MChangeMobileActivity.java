/*
 * Confirms a new mobile number with a verification code, or binds a first one. start() passes the
 * stored mobile and a type. initData reads the mobile, picks the title, starts a 120-second
 * countdown on the code button at once, and runs onTextChange once. onTextChange then reruns after
 * every edit of the code field to restyle both buttons. The change button sends the trimmed code
 * with the mobile through updatePhoneNumber, and the presenter's setUpdatePhoneNumber callback
 * closes the screen.
 */
package com.up360.parents.android.activity.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.ClearEditText;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.utils.CountDownUtils;
import com.up360.parents.android.utils.SharedPreferencesUtils;
import com.up360.parents.android.utils.ToastUtil;

/** 更换手机号 */
@SuppressLint("NewApi")
public class MChangeMobileActivity extends BaseActivity implements
		OnClickListener {
	@ViewInject(R.id.telnum_text)
	private TextView telnum_text;
	@ViewInject(R.id.authcode_edit)
	private ClearEditText authcode_edit;
	@ViewInject(R.id.change_mobile_btn)
	private Button change_mobile_btn;
	@ViewInject(R.id.get_authcode_btn)
	private Button getAuthCodeBtn;
	private String authCode;
	/**
	 * Taken from the intent; onTextChange treats only an 11-character value as a usable number.
	 */
	private String mobile;
	private UserInfoPresenterImpl userInfoPresenter;
	/**
	 * Created and started in initData; onTextChange queries it, so it must exist before the first
	 * edit.
	 */
	private CountDownUtils countDownUtils;

	/**
	 * Opens the screen for the signed-in parent's mobile (binding one when none is stored). type is
	 * kept in the extras; a requestCode below 0 asks no result.
	 */
	public static void start(Activity activity, int type, int requestCode) {
		Intent intent = new Intent(activity, MChangeMobileActivity.class);
		// An empty stored mobile makes initData hide the number and switch the title to binding.
		intent.putExtra("mobile", new SharedPreferencesUtils(activity).getStringValues("mobile"));
		intent.putExtra("type", type);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_changemobile);
		ViewUtils.inject(this);
		init();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void loadViewLayout() {
		userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
	}

	@Override
	protected void setListener() {
		getAuthCodeBtn.setOnClickListener(this);
		change_mobile_btn.setOnClickListener(this);
		authcode_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				onTextChange();
			}
		});
	}

	@Override
	protected void initData() {
		Bundle bundle = this.getIntent().getExtras();
		// The intent must carry a non-null "mobile" extra, because isEmpty() and length() are
		// called on it without a null check.
		mobile = bundle.getString("mobile");
		if (mobile.isEmpty()) {
			telnum_text.setVisibility(View.GONE);
			setTitleText("绑定手机号");
		} else
			setTitleText("更换手机号");
		// The text is set even when the view is hidden, which does no harm for an empty number.
		telnum_text.setText(mobile);
		// 120000 ms counted down in 1000 ms steps gives about 120 ticks on getAuthCodeBtn.
		countDownUtils = new CountDownUtils<Button>(120000L, 1000L,
				getAuthCodeBtn, true);
		countDownUtils.start();

		// Runs once here so the buttons are styled for the still-empty code field before any
		// typing.
		onTextChange();
	}

	public void onTextChange() {
		authCode = authcode_edit.getText().toString().trim();

		// While the countdown runs, the code button's look is left alone; the style is applied
		// only once the countdown has stopped.
		if (!countDownUtils.isRunning()) {
			if (mobile.length() == 11) {
				getAuthCodeBtn
						.setBackgroundResource(R.drawable.btn_round_corner_green_selector);
				getAuthCodeBtn.setTextColor(Color.rgb(255, 255, 255));
			} else {
				getAuthCodeBtn
						.setBackgroundResource(R.drawable.btn_round_corner_gray_button);
				getAuthCodeBtn.setTextColor(Color.rgb(204, 204, 204));
			}
		}
		// Example: an 11-character mobile with code "1234" turns the change button green, while an
		// empty mobile keeps it grey whatever is typed. Only colours change here; the button stays
		// clickable.
		if (authCode.length() > 0 && mobile.length() == 11) {
			change_mobile_btn
					.setBackgroundResource(R.drawable.btn_round_corner_green_selector);
			change_mobile_btn.setTextColor(Color.rgb(255, 255, 255));
		} else {
			change_mobile_btn
					.setBackgroundResource(R.drawable.btn_round_corner_gray_button);
			change_mobile_btn.setTextColor(Color.rgb(204, 204, 204));
		}
	}

	@Override
	public void onClick(View view) {
		String input = authcode_edit.getText().toString().trim();
		switch (view.getId()) {
		case R.id.change_mobile_btn:
			// Because the button is never disabled, this check stops an empty code from being
			// sent.
			if (input.length() == 0) {
				ToastUtil.showToast(context, "请输入验证码");
				return;
			}
			userInfoPresenter.updatePhoneNumber(input, mobile);
			break;
		case R.id.get_authcode_btn:
			finish();
			break;
		}
	}

	private IUserInfoView iUserInfoView = new IUserInfoView() {

		@Override
		public void setUpdatePhoneNumber() {
			// The screen closes once the presenter reports a successful update.
			finish();
		}

	};

	@Override
	public boolean handleMessage(Message msg) {
		int what = msg.what;
		return false;
	}

}
