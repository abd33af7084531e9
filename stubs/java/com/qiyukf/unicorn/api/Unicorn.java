// Stand-in for the Qiyu customer-service SDK (com.qiyukf): no chat service here; once init has run the
// service counts as available, and openServiceActivity opens a plain stand-in screen
// (ServiceStandInActivity) showing the title, the source page and the visitor's data the app handed in.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Unicorn {
    private static YSFOptions options;
    private static YSFUserInfo userInfo;
    private static boolean initialized;

    public static boolean init(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader imageLoader) {
        options = ysfOptions;
        initialized = true;
        return true;
    }

    public static void logout() {
        userInfo = null;
    }

    public static boolean isServiceAvailable() {
        return initialized;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Intent intent = new Intent(context, ServiceStandInActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("sourceTitle", source.title);
        intent.putExtra("sourceUri", source.uri);
        if (userInfo != null) {
            intent.putExtra("visitorId", userInfo.userId);
            intent.putExtra("visitorData", userInfo.data);
        }
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void updateOptions(YSFOptions ysfOptions) {
        options = ysfOptions;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }
}
