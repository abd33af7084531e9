// Stand-in for the DingTalk share SDK's factory: its API reports DingTalk missing and sends nothing.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public class DDShareApiFactory {
    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        // Never sees DingTalk as installed and never sends, whereas DingTalk's own API checks the
        // device and hands requests to DingTalk.
        return new IDDShareApi() {
            @Override
            public boolean isDDAppInstalled() {
                return false;
            }

            @Override
            public int getDDSupportAPI() {
                return 0;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean sendReqToDing(BaseReq req) {
                return false;
            }
        };
    }
}
