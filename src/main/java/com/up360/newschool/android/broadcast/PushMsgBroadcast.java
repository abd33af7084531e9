/*
 * Handles Baidu Frontia push callbacks. On bind it saves the push channel id and user id to shared
 * preferences and broadcasts that a progress view should close. On each pass-through message it
 * parses the JSON into a NoticeInboxBean and acts only if the receiving user id matches the stored
 * one. Notice types 1, 2 and 3 show a notification unless the user's push setting is off, then
 * broadcast a list refresh carrying the type; type 100 logs out of Easemob chat and sets a
 * force-exit flag. The other callbacks do nothing.
 */
package com.up360.newschool.android.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.easemob.chat.EMChatManager;
import com.up360.newschool.android.bean.NoticeInboxBean;
import com.up360.newschool.android.utils.NotificationUtils;
import com.up360.newschool.android.utils.SharedPreferencesUtils;
import com.up360.parents.android.utils.Utils;
import com.up360.parents.android.activity.HClassNoticeListActivity;
import com.up360.parents.android.activity.ParentsSchoolDetailActivity;

import java.util.List;

public class PushMsgBroadcast extends FrontiaPushMessageReceiver {
    /**
     * 通知工具类
     */
    private NotificationUtils notificationUtils;


    /**
     * 本地化工具类
     */
    private SharedPreferencesUtils sharedPreferencesUtils;

    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        // Created anew here and in onMessage rather than once, so each callback works from the
        // context it is handed.
        sharedPreferencesUtils = new SharedPreferencesUtils(context);
        // With no network the toast is shown and closeprogress is sent; if errorCode is also 0,
        // closeprogress is sent a second time below.
        if (!Utils.isNetworkAvailable(context)
                && !Utils.isWiFiActive(context)) {
            Toast.makeText(context, "检测不到网络，无法连接到示例平台",
                    Toast.LENGTH_SHORT).show();
            Utils.sendBoradcast(context, "com.up360.parentsschool.android.broadcast.closeprogress");
        }
        if (errorCode == 0) {
            // 将channelid和userId存入本地
            sharedPreferencesUtils.putStringValues("channel_id", channelId);
            // Stored under "user_id", a different key from the "userId" that onMessage reads, so
            // this value does not feed the match against the notice's receiving user.
            sharedPreferencesUtils.putStringValues("user_id", userId);
            Utils.sendBoradcast(context, "com.up360.parentsschool.android.broadcast.closeprogress");
            System.out.println(" Constants.BD_CHANNEL_ID: "
                    + sharedPreferencesUtils.getStringValues("channel_id")
                    + " Constants.BD_APP_USER_ID :"
                    + sharedPreferencesUtils.getStringValues("user_id"));
        }

    }

    @Override
    public void onDelTags(Context arg0, int arg1, List<String> arg2,
                          List<String> arg3, String arg4) {

    }

    @Override
    public void onListTags(Context arg0, int arg1, List<String> arg2, String arg3) {

    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        // 处理透传消息
        sharedPreferencesUtils = new SharedPreferencesUtils(context);
        notificationUtils = new NotificationUtils(context);
        System.out.println("push_message------------>" + message);
        final NoticeInboxBean noticeBean = JSON.parseObject(message,
                NoticeInboxBean.class);
        // Long.parseLong throws if the stored "userId" value is not numeric; a message arriving
        // before login, when no user id is stored, is ignored.
        String storedUserId = sharedPreferencesUtils.getStringValues("userId");
        if (storedUserId == null || storedUserId.length() == 0) {
            return;
        }
        // Example: a stored "42" with RUserId 42 proceeds to the switch, while RUserId 7 is
        // dropped without any notification or broadcast.
        if (noticeBean.getRUserId() == Long
                .parseLong(storedUserId)) {
            Bundle bundle = new Bundle();
            switch (noticeBean.getNoticeType()) {
                case 1:
                    bundle.putSerializable("noticeInbox", noticeBean);
                    Intent intent1 = new Intent();
                    intent1.setClass(context, HClassNoticeListActivity.class);
                    intent1.putExtras(bundle);
                    // The key is "push_" plus the stored user id, for example "push_42"; a missing
                    // entry defaults to true, so notifications are shown until switched off, while
                    // the refresh broadcast below is sent either way.
                    if (sharedPreferencesUtils.getBooleanValues(
                            "push_"
                                    + sharedPreferencesUtils
                                    .getStringValues("userId"), true)) {
                        notificationUtils.createPushNotification("学校通知",
                                noticeBean.getTitle(), noticeBean.getContent(), intent1);
                    }
                    sendBoradcast(context, "com.up360.parentsschool.android.broadcast.refreshnoticelist", 1);
                    break;
                case 2:
                    bundle.putSerializable("noticeInbox", noticeBean);
                    Intent intent2 = new Intent();
                    intent2.setClass(context, HClassNoticeListActivity.class);
                    intent2.putExtras(bundle);
                    if (sharedPreferencesUtils.getBooleanValues(
                            "push_" + sharedPreferencesUtils.getStringValues("userId"), true)) {
                        notificationUtils.createPushNotification("系统通知",
                                noticeBean.getTitle(), noticeBean.getContent(), intent2);
                    }
                    sendBoradcast(context, "com.up360.parentsschool.android.broadcast.refreshnoticelist", 2);
                    break;
                case 3:
                    // contentId arrives as a string and is parsed here; a missing or non-numeric
                    // value throws NumberFormatException before any notification is made.
                    bundle.putLong("contentId",
                            Long.parseLong(noticeBean.getContentId()));
                    Intent intent4 = new Intent();
                    intent4.setClass(context,
                            ParentsSchoolDetailActivity.class);
                    intent4.putExtras(bundle);
                    if (sharedPreferencesUtils.getBooleanValues(
                            "push_" + sharedPreferencesUtils.getStringValues("userId"), true)) {
                        notificationUtils.createPushNotification("家长学堂",
                                noticeBean.getTitle(), noticeBean.getContent(), intent4);
                    }
                    sendBoradcast(context, "com.up360.parentsschool.android.broadcast.refreshnoticelist", 3);
                    break;
                case 100://强制退出
                    // Type 100 skips both the notification and the refresh broadcast; it only ends
                    // the chat session and stores force_exit as true, which nothing in this class
                    // clears.
                    EMChatManager.getInstance().logout();
                    sharedPreferencesUtils.putBooleanValues("force_exit", true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onNotificationClicked(Context arg0, String arg1, String arg2, String arg3) {
    }

    @Override
    public void onSetTags(Context arg0, int arg1, List<String> arg2, List<String> arg3, String arg4) {

    }

    @Override
    public void onUnbind(Context arg0, int arg1, String arg2) {
    }


    /**
     * Sends the given action with an int extra "type"; onMessage passes the notice type 1, 2 or 3.
     */
    public void sendBoradcast(Context context, String action, int type) {
        Intent inten = new Intent();
        inten.setAction(action);
        inten.putExtra("type", type);
        context.sendBroadcast(inten);
    }


}
