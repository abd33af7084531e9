/*
 * Handles JPush broadcast intents by branching on the action. A registration ID is saved to
 * preferences, custom messages go to processMessage, and an opened notification has its JSON extra
 * parsed into a PushBean that PushDispatcher routes by notice type. Connection changes update
 * MyApplication.isConnect, and other actions are only logged. bundleToString turns every extra
 * into log text and expands the JSON extra into one line per key. The preference helper is built
 * on the first onReceive and then kept on this receiver instance.
 */
package com.up360.parents.android.activity.notice.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.up360.parents.android.application.MyApplication;
import com.up360.parents.android.bean.PushBean;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtil;
import unnamed.PreferenceHelper;
import unnamed.PushDispatcher;

public class MyReceiver extends BroadcastReceiver {

    public static final String LOG_TAG = "JIGUANG-Example";
    /**
     * Stays null until the first onReceive, which builds it from that call's context.
     */
    public PreferenceHelper preferences;

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (preferences == null) {
            preferences = new PreferenceHelper(context);
        }
        // Any exception thrown below is caught by the outer catch, and handling of this intent
        // stops there with no further output.
        try {
            Bundle bundle = intent.getExtras();
            // The extras are logged in full before any branch runs, so every action, even an
            // unhandled one, leaves a debug line.
            LogUtil.debug(LOG_TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtil.debug(LOG_TAG, "[MyReceiver] 接收Registration Id : " + regId);
                // The ID is saved under "jpush_registration_id" and replaces any ID stored there
                // before.
                preferences.putString("jpush_registration_id", regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtil.debug(LOG_TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtil.debug(LOG_TAG, "[MyReceiver] 接收到推送下来的通知");
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtil.debug(LOG_TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtil.debug(LOG_TAG, "[MyReceiver] 用户点击打开了通知");
                // JSON fields that are absent keep the PushBean's initial values, and the bean is
                // dispatched even when nothing was parsed.
                PushBean pushBean = new PushBean();
                Set<String> set = bundle.keySet();
                // Every key is visited, but only the EXTRA key is read; all other extras are
                // ignored for dispatch.
                for (String key : set) {
                    if (key.equals("cn.jpush.android.EXTRA")) {
                        // An empty or missing extra string logs a warning and skips parsing,
                        // leaving the bean unfilled.
                        if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                            LogUtil.warn(LOG_TAG, "This message has no Extra data");
                            continue;
                        }
                        try {
                            // For example, an extra of
                            // {"noticeId":12,"noticeType":3,"userId":7,"title":"x"} sets noticeId
                            // 12, noticeType 3 and userId 7, and ignores "title". The optLong and
                            // optInt calls return 0 for values that cannot be converted.
                            JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                            Iterator<String> it = json.keys();
                            while (it.hasNext()) {
                                String myKey = it.next();
                                if("noticeId".equals(myKey)) {
                                    pushBean.setNoticeId(json.optLong(myKey));
                                } else if("noticeType".equals(myKey)) {
                                    pushBean.setNoticeType(json.optInt(myKey));
                                } else if("userId".equals(myKey)) {
                                    pushBean.setUserId(json.optLong(myKey));
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON fails in the constructor, so no field is set, yet the
                            // dispatch below still runs.
                            LogUtil.debug(LOG_TAG, "Get message extra JSON error!");
                        }
                    }
                }
                // The notice type read from the bean selects the route, and the whole bean goes
                // along with it.
                PushDispatcher.dispatch(context, pushBean.getNoticeType(), pushBean);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtil.debug(LOG_TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // A missing extra counts as disconnected.
                boolean bConnect = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtil.info(LOG_TAG, "[MyReceiver]" + intent.getAction() + " connected state change to "+bConnect);
                // Only the most recent state is kept, in an application-wide static flag.
                MyApplication.isConnect = bConnect;
            } else {
                LogUtil.debug(LOG_TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        }catch (Exception e) {
        }
    }

    private void processMessage(Context context, Bundle bundle) {
    }

    // 拼接所有的 intent extra 数据
    public static String bundleToString(Bundle bundle) {
        // Builds one "\nkey:..., value:..." line per extra, so a bundle with any extras yields a
        // string that starts with a newline, and an empty bundle yields "".
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification ID is read as an int and the connection flag as a boolean; every
            // other plain key falls through to Bundle.get.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            }
            else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra adds no line at all and only logs a warning.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtil.warn(LOG_TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each JSON key gets its own line under the EXTRA key. For example,
                    // {"a":1,"b":"x"} gives "value: [a - 1]" and "value: [b - x]".
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON adds nothing to the output and is only logged.
                    LogUtil.debug(LOG_TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

}
