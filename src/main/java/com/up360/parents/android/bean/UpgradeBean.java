/*
 * Holds one upgrade instruction as public string fields with matching getters and setters. The
 * fields cover an action, a direct download link and its type, and an app store's name, package,
 * window and download link. No method checks or combines these values. Because the class
 * implements Serializable, an instance can be written and read back whole with Java serialization.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class UpgradeBean implements Serializable {
    /**
     * This is the fixed serial version. Keep it unchanged while older serialized instances still
     * have to be read back.
     */
    public static final long serialVersionUID = 1L;
    public String action;
    public String downloadUrl;
    public String downloadType;
    public String appStoreName;
    public String appStorePkg;
    public String appStoreWindow;
    public String appStoreDownloadUrl;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public String getAppStoreName() {
        return appStoreName;
    }

    public void setAppStoreName(String appStoreName) {
        this.appStoreName = appStoreName;
    }

    public String getAppStorePkg() {
        return appStorePkg;
    }

    public void setAppStorePkg(String appStorePkg) {
        this.appStorePkg = appStorePkg;
    }

    public String getAppStoreWindow() {
        return appStoreWindow;
    }

    public void setAppStoreWindow(String appStoreWindow) {
        this.appStoreWindow = appStoreWindow;
    }

    public String getAppStoreDownloadUrl() {
        return appStoreDownloadUrl;
    }

    public void setAppStoreDownloadUrl(String appStoreDownloadUrl) {
        this.appStoreDownloadUrl = appStoreDownloadUrl;
    }
}
