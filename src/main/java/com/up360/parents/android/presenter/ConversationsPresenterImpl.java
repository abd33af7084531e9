/*
 * Starts notice loading through a ConversationsModelImpl and applies Easemob chat settings for
 * do-not-disturb groups, notifications, sound and vibration. Unlike most presenters here it does
 * not extend BasePresenter and builds its own preferences helper. Model results come back through
 * the private listener field, which passes the list to the view. Each chat setting is a
 * read-modify-write of the global EMChatManager options.
 */
package com.up360.parents.android.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.up360.parents.android.activity.interfaces.IConversationsView;
import com.up360.parents.android.bean.GroupBean;
import com.up360.parents.android.config.HXConstant;
import com.up360.parents.android.model.impl.ConversationsModelImpl;
import com.up360.parents.android.model.interfaces.ConversationsModel;
import com.up360.parents.android.presenter.interfaces.IConversationsPresenter;
import com.up360.parents.android.presenter.interfaces.OnConversationsListener;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class ConversationsPresenterImpl implements IConversationsPresenter {
	private Context context;
	private IConversationsView iConversationsView;
	private SharedPreferencesUtils sharedPreferencesUtils;
	private ConversationsModel conversationsModel;

	/**
	 * Leaves every field null, so the methods that use the model, view or preferences need the
	 * two-argument constructor.
	 */
	public ConversationsPresenterImpl() {
		super();
	}

	public ConversationsPresenterImpl(Context context,
			IConversationsView iConversationsView) {
		super();
		this.context = context;
		this.iConversationsView = iConversationsView;
		sharedPreferencesUtils = new SharedPreferencesUtils(context);
		// onConversationsListener is already set here, because field initializers run before the
		// rest of the constructor body.
		conversationsModel = new ConversationsModelImpl(context,
				onConversationsListener);
	}

	/**
	 * 获取活动通知和通知
	 * 
	 */
	@Override
	public void getAllConversations() {
		// Two separate model requests, one for activity notices and one for general notices.
		conversationsModel.getActivityNotice();
		conversationsModel.getNotice();
	}

	@Override
	public void getAllLocalConversations() {
		conversationsModel.getAllLocalNotice();
	}

	@Override
	public void getActivityConversations() {
		conversationsModel.getActivityNotice();
	}

	/**
	 * 对群设置对应的免打扰功能与环信同步
	 * 
	 * @param groupBeans
	 * @param setNotifyListFromArray
	 */
	@Override
	public void ignoreGroupMsgRemind(ArrayList<GroupBean> groupBeans,
			boolean setNotifyListFromArray) {
		// 主要功能是从数组里取出所有的群ID加入列表，并设定所有传入列表里群的免打扰
		// 如果setNotifyListFromArray为false,则保存空列表
		List<String> dataListTemp = new ArrayList<String>();
		// When the flag is false, the empty list is saved and applied, which clears every group's
		// do-not-disturb. When it is true with null input, the method returns before touching
		// preferences or chat options.
		if (setNotifyListFromArray) {
			// 当免打扰
			if (groupBeans == null) {
				// 如果传入的参数为空，直接返回
				return;
			} else {
				for (int i = 0; i < groupBeans.size(); i++) {
					// Group ids are stored as strings, so a group with id 42 is added as "42".
					dataListTemp.add(String.valueOf(groupBeans.get(i)
							.getHxGroupId()));
				}
			}
		}
		// Saves the list as a JSON array string, for example ["42","57"], or [] when cleared.
		sharedPreferencesUtils.putStringValues(
				HXConstant.SHARED_KEY_NOT_NOTIFY_GROUP,
				JSON.toJSONString(dataListTemp));
		// The same list is pushed to the chat SDK so it matches the saved preference.
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setReceiveNotNoifyGroup(dataListTemp);
		EMChatManager.getInstance().setChatOptions(options);
	}

	/**
	 * 是否设置消息提示
	 * 
	 * @param isEnabled
	 */
	@Override
	public void setHxNotificationEnable(boolean isEnabled) {
		EMChatOptions chatOptions = EMChatManager.getInstance()
				.getChatOptions();
		chatOptions.setNotificationEnable(isEnabled);
		EMChatManager.getInstance().setChatOptions(chatOptions);
	}

	/**
	 * 是否声音开关
	 * 
	 * @param isenabled
	 */
	@Override
	public void setHxNoticeBySound(boolean isenabled) {
		EMChatOptions chatOptions = EMChatManager.getInstance()
				.getChatOptions();
		chatOptions.setNoticeBySound(isenabled);
		EMChatManager.getInstance().setChatOptions(chatOptions);
	}

	/**
	 * 是否震动开关
	 * 
	 * @param isenabled
	 */
	@Override
	public void setHxNoticedByVibrat(boolean isenabled) {
		EMChatOptions chatOptions = EMChatManager.getInstance()
				.getChatOptions();
		chatOptions.setNoticedByVibrate(isenabled);
		EMChatManager.getInstance().setChatOptions(chatOptions);
	}

	private OnConversationsListener onConversationsListener = new OnConversationsListener() {

		@Override
		public void onGetAllConversationsSuccess(List<Object> list) {
			iConversationsView.refreshConversationsList(list);
		}
	};

}
