/*
 * Forwards each JPush alias, tag-check, mobile-number and tag operation result to the shared
 * PushOperatorHandler singleton, then passes the same context and message on to the
 * JPushMessageReceiver base implementation.
 */
package com.up360.parents.android.activity.notice;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import unnamed.PushOperatorHandler;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context paramContext,
            JPushMessage paramJPushMessage) {
        PushOperatorHandler.getInstance().onAliasResult(paramContext,
                paramJPushMessage);
        // The handler is called before the base class, so it sees every result first; each of the
        // four overrides keeps this same order, so keep it when adding another.
        super.onAliasOperatorResult(paramContext, paramJPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context paramContext,
            JPushMessage paramJPushMessage) {
        PushOperatorHandler.getInstance().onTagCheckResult(paramContext,
                paramJPushMessage);
        super.onCheckTagOperatorResult(paramContext, paramJPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context paramContext,
            JPushMessage paramJPushMessage) {
        PushOperatorHandler.getInstance().onMobileNumberResult(paramContext,
                paramJPushMessage);
        super.onMobileNumberOperatorResult(paramContext, paramJPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context paramContext,
            JPushMessage paramJPushMessage) {
        PushOperatorHandler.getInstance().onTagResult(paramContext,
                paramJPushMessage);
        super.onTagOperatorResult(paramContext, paramJPushMessage);
    }

}
