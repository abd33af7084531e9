/*
 * Shows a push-notification switch whose state is kept in a local preference and synced with the
 * server. The switch starts from the cached preference, defaulting to on. Each toggle sends the
 * new value through ParentApiClient, and pushCallback writes it back to the preference only when
 * the request succeeds.
 */
package com.up360.parents.android.activity.ui.mine2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.up360.parents.android.activity.R;

import unnamed.ActionCallback;
import unnamed.ParentApiClient;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

public class MsgNotificationActivity extends MineBaseActivity {

	@ViewInject(R.id.tb_mine_msg_notify_push_switch)
	public ToggleButton pushSwitch;

	public boolean pushEnabled = true;

	public ParentApiClient presenter;

	public static void start(Context context) {
		context.startActivity(new Intent(context, MsgNotificationActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_mine_msg_notification;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void initData() {
		boolean isPushEnable = sharedPreferencesUtils.getBoolean("notice_push_switch_key", true);
		// Checked before the listener is attached, so setting the initial state doesn't send a
		// request.
		pushSwitch.setChecked(isPushEnable);
		pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				// The request needs a numeric "userId" preference and the presenter built in
				// loadViewLayout().
				pushEnabled = isChecked;
				// 向服务器发送请求去设置开关开或者关
				presenter.setCommonSetting(Long.parseLong(sharedPreferencesUtils.getString("userId")),
						pushEnabled ? "1" : "0");
			}
		});
	}

	public ActionCallback pushCallback = new ActionCallback() {
		@Override
		public void onSuccess() {
			super.onSuccess();
			// On a failed request nothing is stored, so the switch can show a state the preference
			// doesn't hold until the screen is reopened.
			if (pushEnabled) {
				sharedPreferencesUtils.putBoolean("notice_push_switch_key", true);
			} else {
				sharedPreferencesUtils.putBoolean("notice_push_switch_key", false);
			}
		}
	};

	@Override
	public void loadViewLayout() {
		setTitleText2("消息与提醒");
		presenter = new ParentApiClient(context, pushCallback);
	}

	@Override
	public void setListener() {

	}
}
