/*
 * Holds an app's integer version code and its version name as plain mutable fields; unlike the
 * other beans here it does not implement Serializable.
 */
package com.up360.parents.android.bean;

/**
 * The installed app's version.
 */
public class AppInfoBean {
    private int versionCode;
    private String versionName;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
