// Stand-in for the Umeng share SDK's (old controller API) Tencent Weibo sign-in handler.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
