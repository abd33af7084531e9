/*
 * A settings screen for message alerts, with three toggles: new-message notification, sound and
 * vibration. Each toggle changes the one EMChatOptions object fetched in loadViewLayout, hands it
 * back to EMChatManager and saves the choice in shared preferences. Each toggle also calls
 * ignoreGroupMsgRemind, which either lists every cached group's Easemob id as not to be notified,
 * or clears that list. initData restores the toggles from preferences, where every setting
 * defaults to on.
 */
package com.up360.parents.android.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.bean.GroupBean;
import com.up360.newschool.android.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知界面
 */
public class MMessageSettingActivity extends  BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.message_new_btn)
	ToggleButton message_new_btn;

	@ViewInject(R.id.message_voice_btn)
	ToggleButton message_voice_btn;

	@ViewInject(R.id.message_vibrate_btn)
	ToggleButton message_vibrate_btn;

	/**
	 * The same options object is changed by every listener and set back on EMChatManager after
	 * each change.
	 */
	private EMChatOptions chatOptions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * 获取软件版本号
	 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			return "V" + version;
		} catch (Exception e) {
			e.printStackTrace();
			return getString(R.string.can_not_find_version_name);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_message_setting);
		ViewUtils.inject(this);
		// The options object is fetched here, so the listeners must not run before loadViewLayout.
		chatOptions = EMChatManager.getInstance().getChatOptions();
	}

	@Override
	protected void initData() {
		setTitleText("消息通知");
		boolean isNofify = sharedPreferencesUtils.getBooleanValues(Constants.SHARED_KEY_SETTING_NOTIFICATION, true);
		boolean isSound = sharedPreferencesUtils.getBooleanValues(Constants.SHARED_KEY_SETTING_SOUND, true);
		boolean isVibrate = sharedPreferencesUtils.getBooleanValues(Constants.SHARED_KEY_SETTING_VIBRATE, true);
		message_new_btn.setChecked(isNofify);
		// When notifications are off, sound and vibration are shown off whatever values are saved,
		// and all groups are muted.
		if (isNofify) {
			message_voice_btn.setChecked(isSound);
			message_vibrate_btn.setChecked(isVibrate);
			ignoreGroupMsgRemind(false);
		} else {
			message_voice_btn.setChecked(false);
			message_vibrate_btn.setChecked(false);
			ignoreGroupMsgRemind(true);
		}
	}

	@Override
	protected void setListener() {
		message_new_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					chatOptions.setNotificationEnable(true);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					sharedPreferencesUtils.putBooleanValues(Constants.SHARED_KEY_SETTING_NOTIFICATION, true);
					ignoreGroupMsgRemind(false);
				} else {
					// Turning notifications off also saves sound and vibration as false.
					// Unchecking those two toggles runs their own listeners: vibration then sees
					// voice already off and mutes all groups again. Turning notifications back on
					// does not check sound or vibration again.
					chatOptions.setNotificationEnable(false);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					sharedPreferencesUtils.putBooleanValues(Constants.SHARED_KEY_SETTING_NOTIFICATION, false);
					sharedPreferencesUtils.putBooleanValues(Constants.SHARED_KEY_SETTING_SOUND, false);
					sharedPreferencesUtils.putBooleanValues(Constants.SHARED_KEY_SETTING_VIBRATE, false);
					message_voice_btn.setChecked(false);
					message_vibrate_btn.setChecked(false);
					ignoreGroupMsgRemind(true);
				}
			}
		});

		message_voice_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					chatOptions.setNoticeBySound(true);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					sharedPreferencesUtils.putBooleanValues(Constants.SHARED_KEY_SETTING_SOUND, true);
					ignoreGroupMsgRemind(false);
				} else {
					chatOptions.setNoticeBySound(false);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					sharedPreferencesUtils.putBooleanValues(Constants.SHARED_KEY_SETTING_SOUND, false);
					// Turning sound off mutes every group even while vibration stays on.
					ignoreGroupMsgRemind(true);
				}
			}
		});

		message_vibrate_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					chatOptions.setNoticedByVibrate(true);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					sharedPreferencesUtils.putBooleanValues(Constants.SHARED_KEY_SETTING_VIBRATE, true);
					ignoreGroupMsgRemind(false);
				} else {
					chatOptions.setNoticedByVibrate(false);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					sharedPreferencesUtils.putBooleanValues(Constants.SHARED_KEY_SETTING_VIBRATE, false);
					// Turning vibration off mutes groups only if sound is off too: with sound on,
					// the list is cleared and groups still notify.
					ignoreGroupMsgRemind(!message_voice_btn.isChecked());
				}
			}
		});
	}

	/**
	 * 是否忽略掉所有的群消息通知
	 */
	private void ignoreGroupMsgRemind(boolean isIgnore) {
		// Stays empty when not ignoring, so "[]" is saved and no group is muted.
		List<String> ignoreGroupIds = new ArrayList<>();
		if (isIgnore) {
			List<GroupBean> groupBeans = getGroupList();
			if (groupBeans == null) {
				// With no cached group list, the method returns without writing anything, so the
				// previously saved list and options stay as they were.
				return;
			}
			for (int i = 0; i < groupBeans.size(); i++) {
				ignoreGroupIds.add(String.valueOf(groupBeans.get(i).getHxGroupId()));
			}
		}
		// The ids are saved as a JSON array under SHARED_KEY_NOT_NOTIFY_GROUP and also given to
		// the chat options, so both hold the same list.
		sharedPreferencesUtils.putStringValues(Constants.SHARED_KEY_NOT_NOTIFY_GROUP, JSON.toJSONString(ignoreGroupIds));
		chatOptions.setReceiveNotNoifyGroup(ignoreGroupIds);
		EMChatManager.getInstance().setChatOptions(chatOptions);
	}
}
