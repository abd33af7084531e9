// Stand-in for the Umeng share SDK's (old controller API) Sina Weibo sign-in handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
