/*
 * Declares conversation presenter actions: loading conversations, muting group reminders, and
 * switching notification, sound and vibration settings; all return void.
 */
package com.up360.parents.android.presenter.interfaces;

import com.up360.parents.android.bean.GroupBean;

import java.util.ArrayList;

/**
 * 环信对话Presenter
 *
 */
public interface IConversationsPresenter {
	/**获取所有的对话*/
	void getAllConversations();
	void getActivityConversations();
	void getAllLocalConversations();
	/**设置消息不提醒*/
	void ignoreGroupMsgRemind(ArrayList<GroupBean> groupbean_list,final boolean isClear);
	/**
	 * Each of these three setters takes a single on/off flag.
	 */
	void setHxNotificationEnable(boolean is_notification);
	void setHxNoticeBySound(boolean is_sound);
	void setHxNoticedByVibrat(boolean is_vibrat);
}
