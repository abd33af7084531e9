/*
 * Holds three string values, rtmToken, appId and webcastCode, in public fields with plain
 * accessors; none of them is checked or defaulted.
 */
package com.up360.parents.android.bean;

public class RtmTokenResult {

    public String rtmToken;
    public String appId;
    public String webcastCode;

    public String getAppId() {
        return appId;
    }

    public String getRtmToken() {
        return rtmToken;
    }

    public String getWebcastCode() {
        return webcastCode;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setRtmToken(String rtmToken) {
        this.rtmToken = rtmToken;
    }

    public void setWebcastCode(String webcastCode) {
        this.webcastCode = webcastCode;
    }

    /**
     * Builds the text by concatenation, so a null field prints as 'null' between the quotes, and
     * the token value is included in full.
     */
    @Override
    public String toString() {
        return "RtmTokenResult{" +
                "rtmToken='" + rtmToken + '\'' +
                ", appId='" + appId + '\'' +
                ", webcastCode='" + webcastCode + '\'' +
                '}';
    }
}
