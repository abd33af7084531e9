/*
 * Reuses the Umeng WeChat callback activity as it is, adding no behavior.
 */
package com.up360.parents.android.activity.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
