// Stand-in for the DingTalk share SDK's sign-in request.
package com.android.dingtalk.share.ddsharemodule.message;

public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
