// Stand-in for the Umeng share SDK's (old controller API) platform sign-in handler.
package com.umeng.socialize.sso;

public class UMSsoHandler {
}
