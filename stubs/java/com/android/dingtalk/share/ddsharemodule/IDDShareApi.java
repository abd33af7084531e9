// Stand-in for the DingTalk share SDK's API: DingTalk is never installed here, so nothing is sent.
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public interface IDDShareApi {
    boolean isDDAppInstalled();

    int getDDSupportAPI();

    boolean sendReq(BaseReq req);

    boolean sendReqToDing(BaseReq req);
}
