// Stand-in for the DingTalk share SDK's Alipay red-packet message.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDZhiFuBaoMesseage implements DDMediaMessage.IMediaObject {
    public String mUrl;
}
