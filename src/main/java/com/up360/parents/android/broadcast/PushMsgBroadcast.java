/*
 * Handles Baidu push-service callbacks. On bind, it stores the channel and user ids in shared
 * preferences. When a notification arrives, it broadcasts a refresh-notice-list action. When a
 * notification is clicked, it opens MainActivity and picks the tab from the notice type in the
 * custom content JSON. BaiduLoginRunnable polls the stored ids to decide that push registration
 * has finished.
 */
package com.up360.parents.android.broadcast;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.bean.NoticeBean;
import com.up360.parents.android.utils.SharedPreferencesUtils;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.Utils;

import java.util.List;

public class PushMsgBroadcast extends PushMessageReceiver {

    /**
     * Recreated from the callback's context in each method that uses it, so it carries no state
     * between callbacks.
     */
    private SharedPreferencesUtils mSPU;

    @Override
    public void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId) {
        // This only warns; the bind result below is still processed when neither check finds a
        // connection.
        if (!Utils.isNetworkAvailable(context) && !Utils.isWiFiActive(context)) {
            Toast.makeText(context, "检测不到网络，无法连接到向上网", Toast.LENGTH_SHORT).show();
        }
        mSPU = new SharedPreferencesUtils(context);
        // A nonzero errorCode only logs, so ids stored by an earlier successful bind stay in
        // place.
        if (errorCode == 0) {
            // Each id is written only when non-null, so a bind that returns just one id keeps the
            // older value of the other.
            if (channelId != null) {
                mSPU.putStringValues("channel_id", channelId);
            }
            if (userId != null) {
                mSPU.putStringValues("user_id", userId);
            }
            System.out.println(" Constants.BD_CHANNEL_ID: " + mSPU.getStringValues("channel_id") + " Constants.BD_APP_USER_ID :" + mSPU.getStringValues("user_id"));
        } else {
            System.out.println("PushMessageReceiver errorCode = " + errorCode);
        }
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        System.out.println("透传消息----------------->" + message);
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {

        ToastUtil.show(context, description);

        mSPU = new SharedPreferencesUtils(context);
        Intent intent = null;
        // only navigate when a user is logged in
        if (!"".equals(mSPU.getStringValues("userId"))) {
            // A missing or malformed custom content string is handled like an unknown notice type.
            NoticeBean noticeObject = null;
            try {
                // Parsed with fastjson; a null result or a caught exception both reach the switch
                // as type 0.
                noticeObject = JSON.parseObject(customContentString, NoticeBean.class);
            } catch (RuntimeException e) {
                noticeObject = null;
            }
            intent = new Intent();
            // Required because the activity is started from the application context rather than an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // For example, noticeType 3 opens MainActivity with switchPosition 1, while noticeType
            // 4, 0 or an unparsable string opens it with no extra.
            switch (noticeObject == null ? 0 : noticeObject.getNoticeType()) {
                case 1:
                case 2:
                case 3:
                case 5:
                    intent.setClass(context.getApplicationContext(), MainActivity.class);
                    intent.putExtra("switchPosition", 1);
                    context.getApplicationContext().startActivity(intent);
                    break;
                case 4:
                    intent.setClass(context.getApplicationContext(), MainActivity.class);
                    context.getApplicationContext().startActivity(intent);
                    break;
                default:
                    intent.setClass(context.getApplicationContext(), MainActivity.class);
                    context.getApplicationContext().startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
    }

    /**
     * Sends a broadcast carrying only the action, with no extras and no permission.
     */
    public void sendBoradcast(Context context, String action) {
        Intent inten = new Intent();
        inten.setAction(action);
        context.sendBroadcast(inten);
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
        // Fires on every arrival, whatever the login state, so listeners can refresh the notice
        // list.
        sendBoradcast(context, "com.up360.parents.android.broadcast.refreshnoticelist");
        System.out.println("arg2----------------->" + description);
        System.out.println("arg3----------------->" + customContentString);
    }
}
