package com.up360.parents.android.bean;

import java.io.Serializable;

public class AppInfoBean implements Serializable {
    public int versionCode;
    public String versionName;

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
