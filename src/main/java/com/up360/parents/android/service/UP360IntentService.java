/*
 * Receives push-service events. Transmitted message payloads are decoded to a string and forwarded
 * to MyApplication as a Message with what 0. A new client id is saved to shared preferences and
 * announced by broadcast. Other events are only logged or ignored.
 */
package com.up360.parents.android.service;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.up360.parents.android.application.MyApplication;
import com.up360.parents.android.utils.SharedPreferencesUtils;
import com.up360.parents.android.utils.UPUtility;

/**
 * 继承 GTIntentService 接收来自个推的消息
 */

public class UP360IntentService extends GTIntentService {

    public UP360IntentService() {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        UPUtility.loge("jimwind", "data " + msg.getMessageId());
        byte[] payload = msg.getPayload();
        // Messages without a payload are only logged.
        if (payload != null) {
            // Decodes with the platform default charset.
            String send_data = new String(payload);
            UPUtility.loge("jimwind", "receiver payload = " + send_data);
            sendMessage(send_data, 0);
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);

        // The broadcast carries no extras, so receivers read the id from the getui_client_id
        // preference; saving must therefore come first.
        SharedPreferencesUtils sp = new SharedPreferencesUtils(context);
        sp.putStringValues("getui_client_id", clientid);
        Intent intent = new Intent();
        intent.setAction("com.up360.parents.intent.getui_get_client_id");
        sendBroadcast(intent);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        UPUtility.loge("jimwind", "cmd " + cmdMessage.getAction());
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        UPUtility.loge("jimwind", "arrived " + msg.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        UPUtility.loge("jimwind", "clicked " + msg.getContent());
    }

    /**
     * Wraps a result string and code in a Message for MyApplication.sendMessage; what is always 0
     * from the only caller.
     */
    private void sendMessage(String result, int what) {
        // Message.obtain reuses a pooled instance.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = result;
        MyApplication.sendMessage(msg);
    }
}
