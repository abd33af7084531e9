/*
 * Shows the phone number passed in the "phoneNumber" extra and, when the next button is tapped,
 * opens GetAuthCodeActivity to start changing it; the screen makes no network calls and handles no
 * messages.
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.R;

/**
 * 绑定手机号界面
 * 
 *
 */
public class MPhoneNumberActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.mine_phone_number_text)
	private TextView phoneNumberTextView;
	@ViewInject(R.id.mine_next_btn)
	private Button nextButton;
	private String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_phone_number);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
		return false;
	}

	@Override
	protected void loadViewLayout() {

	}

	@Override
	protected void setListener() {
		nextButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The starting intent must carry extras, because the bundle is used without a null check;
		// the number is shown exactly as received.
		Bundle bundle = getIntent().getExtras();
		setTitleText("绑定手机号");
		phoneNumber = bundle.getString("phoneNumber");
		phoneNumberTextView.setText(phoneNumber);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_next_btn:
			Bundle bundle = new Bundle();
			// GetAuthCodeActivity receives this operateType string in its bundle; the number
			// itself is not passed on.
			bundle.putString("operateType", "get_authcode_update_phonenumber");
			activityIntentUtils.turnToActivity(GetAuthCodeActivity.class, bundle);
			break;
		default:
			break;
		}
	}
}
