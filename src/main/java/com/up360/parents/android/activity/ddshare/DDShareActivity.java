/*
 * Extends DingCallBack with an empty body and adds no behavior of its own.
 */
package com.up360.parents.android.activity.ddshare;

import com.umeng.socialize.media.DingCallBack;

public class DDShareActivity extends DingCallBack {
}
