// Stand-in for the Qiyu customer-service SDK (com.qiyukf): no service here; Unicorn reports the service
// unavailable, so no chat screen opens; options and the visitor's data are only kept.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    private static YSFOptions options;
    private static YSFUserInfo userInfo;

    public static boolean init(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader imageLoader) {
        options = ysfOptions;
        return true;
    }

    public static void logout() {
        userInfo = null;
    }

    public static boolean isServiceAvailable() {
        return false;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }

    public static void updateOptions(YSFOptions ysfOptions) {
        options = ysfOptions;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }
}
