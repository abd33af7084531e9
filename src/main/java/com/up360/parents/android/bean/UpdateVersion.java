/*
 * Describes a version check result: the latest app version with its download address,
 * forced-update flag and notes, an H5 bundle version, package and address, and separate
 * UpgradeBean payloads for normal and special devices. Flags are stored as text, and
 * isSpecialDevice() is the only one turned into a boolean here. The constants are fixed lowercase
 * string keys for modules.
 */
package com.up360.parents.android.bean;

import java.util.ArrayList;

public class UpdateVersion {

    /**
     * Plain String constants; compare them with equals, since strings built at runtime need not be
     * the same object.
     */
    public static final String SL_CH_DICTATION = "sl_ch_dictation";//语文听写
    public static final String HW_EN = "hw_en";//英语
    public static final String HW_READ = "hw_read";//国学
    public static final String HW_CALC = "hw_calc";//数学
    public static final String HW_SPECIAL = "hw_special";//奥数
    public static final String HW_OFF = "hw_off";//丢生字
    public static final String HW_PB = "hw_pic_book";//绘本
    public static final String HW_MICROLECTURE = "hw_microlecture";//微课
    public static final String HW_SYNC = "hw_sync";//同步
    public static final String HW_CHARACTER = "hw_ch_word";//语文字词


    public String version;
    public String appUrl;
    /**
     * Text flag with no boolean helper, unlike isSpecialDevice, so callers must interpret the raw
     * string.
     */
    public String isForcedUpdate;
    public String content;
    public String isSpecialDevice;
    public ArrayList<String> anchors;

    public String appH5Version;
    public String appH5Package;
    public String appH5Url;

    /**
     * Two independent payloads; nothing in this class picks one based on isSpecialDevice, so
     * either may be null whatever that flag says.
     */
    public UpgradeBean normalDevice;
    public UpgradeBean specialDevice;

    public String getIsSpecialDevice() {
        return isSpecialDevice;
    }

    public void setIsSpecialDevice(String isSpecialDevice) {
        this.isSpecialDevice = isSpecialDevice;
    }

    /**
     * True only for exactly "1"; null, "0", " 1" or any other text gives false, and calling equals
     * on the literal keeps a null field from throwing.
     */
    public boolean isSpecialDevice() {
        return "1".equals(isSpecialDevice);
    }

    public UpgradeBean getNormalDevice() {
        return normalDevice;
    }

    public void setNormalDevice(UpgradeBean normalDevice) {
        this.normalDevice = normalDevice;
    }

    public UpgradeBean getSpecialDevice() {
        return specialDevice;
    }

    public void setSpecialDevice(UpgradeBean specialDevice) {
        this.specialDevice = specialDevice;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getIsForcedUpdate() {
        return isForcedUpdate;
    }

    public void setIsForcedUpdate(String isForcedUpdate) {
        this.isForcedUpdate = isForcedUpdate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<String> getAnchors() {
        return anchors;
    }

    public void setAnchors(ArrayList<String> anchors) {
        this.anchors = anchors;
    }

    public String getAppH5Version() {
        return appH5Version;
    }

    public void setAppH5Version(String appH5Version) {
        this.appH5Version = appH5Version;
    }

    public String getAppH5Package() {
        return appH5Package;
    }

    public void setAppH5Package(String appH5Package) {
        this.appH5Package = appH5Package;
    }

    public String getAppH5Url() {
        return appH5Url;
    }

    public void setAppH5Url(String appH5Url) {
        this.appH5Url = appH5Url;
    }
}
