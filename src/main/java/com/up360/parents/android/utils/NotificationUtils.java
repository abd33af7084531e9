/*
 * Builds status-bar notifications from custom RemoteViews layouts and posts them through
 * NotificationManager. The constructor creates one Notification with the launcher icon, and every
 * create method reuses and changes it. Every post and cancel uses id 0, so a new notification
 * replaces the one on screen and cancelNotification removes whichever is current.
 */
package com.up360.parents.android.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.RemoteViews;

import com.up360.parents.android.activity.R;

public class NotificationUtils {

	private Context context;
	private NotificationManager notificationManager;
	public Notification notification;

	public NotificationUtils(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
	}

	/**
	 * 下载新版本的通知
	 * 
	 * @param tickerText
	 */
	public void createUpdateVersionNotification(String tickerText) {
		notification.tickerText = tickerText;
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.view_notification_updateversion);
		views.setTextViewText(R.id.notification_text, "正在下载.....");
		// The bar is determinate, with a maximum of 100 and progress 1, so it starts almost empty
		// beside fixed text.
		views.setProgressBar(R.id.notification_progressBar, 100, 1, false);
		notification.contentView = views;
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		notification.contentIntent = contentIntent;
		notifyNotification();
	}

	/**
	 * 推送新通知
	 * 
	 * @param tickerText
	 * @param title
	 * @param content
	 * @param intent
	 */
	public void createPushNotification(String tickerText, String title,
			String content, Intent intent) {
		notification.tickerText = tickerText;
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.view_notification_push);
		views.setTextViewText(R.id.title_text, title);
		// content is parsed as HTML, so its tags are rendered rather than shown as text.
		views.setTextViewText(R.id.content_text, Html.fromHtml(content));
		notification.contentView = views;
		// FLAG_AUTO_CANCEL and the sound default are never cleared, so they stay on the shared
		// notification for any later createUpdateVersionNotification.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND; // 发出默认声音
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		notifyNotification();
	}

	/**
	 * @param tickerText
	 * @param title
	 * @param content
	 * @param intent
	 * @param isMessage 是否是通信消息
	 */
	public void createPushNotification(String tickerText, String title,
									   String content, Intent intent, boolean isMessage) {
	}

	/**
	 * 取消通知
	 */
	public void cancelNotification() {
		notificationManager.cancel(0);
	}

	/**
	 * 发送通知
	 */
	public void notifyNotification() {
		notificationManager.notify(0, notification);
	}
}
