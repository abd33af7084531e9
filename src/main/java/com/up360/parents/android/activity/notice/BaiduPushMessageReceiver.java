package com.up360.parents.android.activity.notice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.up360.parents.android.bean.PushBean;

import java.util.List;

import unnamed.LogUtil;
import unnamed.BehaviorRecorder;
import unnamed.CommonUtils;
import unnamed.PreferenceHelper;
import unnamed.PushDispatcher;

/**
 * Receives Baidu push callbacks: binding results, pass-through messages, and notification arrival
 * and clicks.
 */
public class BaiduPushMessageReceiver extends PushMessageReceiver {
    public PreferenceHelper prefs;

    public void sendRefreshBroadcast(Context ctx, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        ctx.sendBroadcast(intent);
    }

    /**
     * 绑定请求的结果回调，保存返回的channel id和user id。
     * 
     * @param context
     *            BroadcastReceiver的执行Context
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appid
     *            应用id
     * @param userId
     *            应用user id
     * @param channelId
     *            应用channel id
     * @param requestId
     *            向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
            String requestId) {
        // Only warns the user; binding results are still processed without a network.
        if (!CommonUtils.isWifiConnected(context) && !CommonUtils.isMobileConnected(context)) {
            Toast.makeText(context, "检测不到网络，无法连接到示例网", Toast.LENGTH_SHORT).show();
        }
        // Prefs are re-created from the callback's context on every call rather than kept from an
        // earlier callback.
        prefs = new PreferenceHelper(context);

        // IDs are stored only on success. A null ID leaves the previously saved value in place.
        if (errorCode == 0) {
            // 绑定成功
            if (channelId != null)
                prefs.putString("channel_id", channelId);
            if (userId != null)
                prefs.putString("user_id", userId);
            LogUtil.log("devtag", "[onBind] channelId " + prefs.getString("channel_id") + " userId :" + prefs.getString("user_id"));
        } else {
            // 绑定失败
            Log.e("devtg", "PushMessageReceiver errorCode = " + errorCode);
        }
    }

    /**
     * 接收透传消息的函数
     * 
     * @param context
     *            上下文
     * @param message
     *            推送的消息
     * @param customContentString
     *            自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
        Log.e("devtag", "透传消息 onMessage=\"" + message + "\" " + "customContentString=" + customContentString);
    }

    /**
     * 接收通知到达的函数
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title, String description,
            String customContentString) {
        // The refresh broadcast goes out before parsing, so lists refresh even when the custom
        // content is empty or invalid.
        sendRefreshBroadcast(context, "com.up360.parents.intent.action.notice_refresh");

        if (!TextUtils.isEmpty(customContentString)) {
            // A bad payload only skips the statistics event; the exception is caught so the
            // receiver continues.
            try {
                PushBean pushBean = JSON.parseObject(customContentString, PushBean.class);
                BehaviorRecorder.onEvent(context, "百度推送到达", "baidu_push_arrived", "noticeId=" + pushBean.getNoticeId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.log("devtag", "title--------------->" + title);
        LogUtil.log("devtag", "description--------->" + description);
        LogUtil.log("devtag", "customContentString->" + customContentString);

    }

    /**
     * 接收通知点击的函数
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description,
            String customContentString) {
        LogUtil.log("devtag", "[push click] " + title + "/" + description + "/" + customContentString);
        prefs = new PreferenceHelper(context);

        // 判断用户是否登录
        if ("".equals(prefs.getString("userId"))) {

        } else {
            if (!TextUtils.isEmpty(customContentString)) {

                try {
                    PushBean pushBean = JSON.parseObject(customContentString, PushBean.class);
                    // The notice opens only when its userId matches the logged-in user, so a push
                    // meant for another account does nothing.
                    if (pushBean != null && String.valueOf(pushBean.getUserId()).equals(prefs.getString("userId"))) {
                        PushDispatcher.dispatch(context, pushBean.getNoticeType(), pushBean);
                        // The click statistic is recorded only after the notice has been opened.
                        BehaviorRecorder.onEvent(context, "百度推送点击", "baidu_push_clicked", "noticeId=" + pushBean.getNoticeId());
                    } else {
                        Log.e("devtag", "push: user login out");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("devtag", "[push Exception]string is " + customContentString);
                }

            }
        }

    }

    /**
     * setTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param successTags
     *            设置成功的tag
     * @param failTags
     *            设置失败的tag
     * @param requestId
     *            请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId) {

    }

    /**
     * delTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param successTags
     *            成功删除的tag
     * @param failTags
     *            删除失败的tag
     * @param requestId
     *            请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId) {
    }

    /**
     * listTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param tags
     *            当前应用设置的所有tag
     * @param requestId
     *            请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
    }

    /**
     * PushManager.stopWork() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param requestId
     *            请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
    }
}
