// Stand-in for the iFlytek speech SDK's entry point (com.iflytek.cloud.SpeechUtility): the SDK can't be had,
// so creating the utility only records the application id.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final String appId;

    private SpeechUtility(String appId) {
        this.appId = appId;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        // Keeps params whole and unparsed; the real SDK parses its key=value settings.
        utility = new SpeechUtility(params);
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }

    public String getAppId() {
        return appId;
    }
}
