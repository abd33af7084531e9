/*
 * Collects base configuration: two domain strings, per-feature preface flags, VIP display flags
 * and notch-screen insets. Each group is a nested class with plain accessors, and flags are kept
 * as strings such as "1", so callers compare text rather than booleans. No serialVersionUID is
 * declared, so Java derives one from the class shape, and changing fields makes older serialized
 * copies unreadable.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * 基础信息实体类
 */
public class BaseInfoBean implements Serializable {


    /**
     * domain and dataDomain are independent strings; nothing here combines them or checks their
     * form.
     */
    public String domain;
    public String dataDomain;
    /**
     * prefaceInfo : {"calc_hero":"1","chinese_dictation":"1","chinese_word":"1","english_click_read":"1","olympic_math":"1","picture_book":"1"}
     */
    public PrefaceInfoBean prefaceInfo;

    /**
     * vipInfo {"showIndexPageIcon":"1", "iosPay":"1"}
     */
    public VipInfo vipInfo;

    /**
     * 刘海屏配置
     */
    public DeviceInfo deviceInfo;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDataDomain() {
        return dataDomain;
    }

    public void setDataDomain(String dataDomain) {
        this.dataDomain = dataDomain;
    }

    public PrefaceInfoBean getPrefaceInfo() {
        return prefaceInfo;
    }

    public void setPrefaceInfo(PrefaceInfoBean prefaceInfo) {
        this.prefaceInfo = prefaceInfo;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Static nested, so it is built without a BaseInfoBean and holds no reference to one.
     */
    public static class PrefaceInfoBean implements Serializable {

        /**
         * The underscored field names match the keys in the sample shown above.
         */
        public String calc_hero;
        public String chinese_dictation;
        public String chinese_word;
        public String english_click_read;
        public String olympic_math;
        public String picture_book;

        public String getCalc_hero() {
            return calc_hero;
        }

        public void setCalc_hero(String calc_hero) {
            this.calc_hero = calc_hero;
        }

        public String getChinese_dictation() {
            return chinese_dictation;
        }

        public void setChinese_dictation(String chinese_dictation) {
            this.chinese_dictation = chinese_dictation;
        }

        public String getChinese_word() {
            return chinese_word;
        }

        public void setChinese_word(String chinese_word) {
            this.chinese_word = chinese_word;
        }

        public String getEnglish_click_read() {
            return english_click_read;
        }

        public void setEnglish_click_read(String english_click_read) {
            this.english_click_read = english_click_read;
        }

        public String getOlympic_math() {
            return olympic_math;
        }

        public void setOlympic_math(String olympic_math) {
            this.olympic_math = olympic_math;
        }

        public String getPicture_book() {
            return picture_book;
        }

        public void setPicture_book(String picture_book) {
            this.picture_book = picture_book;
        }
    }

    /**
     * Unlike PrefaceInfoBean this is an inner class: each instance needs an enclosing BaseInfoBean
     * to be created and keeps a hidden reference to it, which is serialized along with it.
     */
    public class VipInfo implements Serializable {

        public String showIndexPageIcon;
        public String iosPay;

        public String getShowIndexPageIcon() {
            return showIndexPageIcon;
        }

        public void setShowIndexPageIcon(String showIndexPageIcon) {
            this.showIndexPageIcon = showIndexPageIcon;
        }

        public String getIosPay() {
            return iosPay;
        }

        public void setIosPay(String iosPay) {
            this.iosPay = iosPay;
        }
    }

    /**
     * Also an inner class, with the same enclosing-instance rule as VipInfo.
     */
    public class DeviceInfo implements Serializable {

        /**
         * The four edge values are plain ints with no unit or range enforced here.
         */
        public int left;
        public int top;
        public int right;
        public int bottom;
        /**
         * Kept apart from the edges; nothing here ties its value to them.
         */
        public int bangFlag;

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public int getRight() {
            return right;
        }

        public void setRight(int right) {
            this.right = right;
        }

        public int getBottom() {
            return bottom;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }

        public int getBangFlag() {
            return bangFlag;
        }

        public void setBangFlag(int bangFlag) {
            this.bangFlag = bangFlag;
        }
    }
}
