/*
 * One class serves two roles. It is the stored per-user record of when a pop-up was last shown,
 * and it is the server reply listing the pop-ups on offer, with PopBean describing each one. All
 * members are plain getters and setters; nothing here decides whether a pop-up is due.
 */
package com.up360.parents.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A pop-up activity notification from the server. The device keeps one row per popId and user in
 * the activityNotification table, with the date it was last shown (systemTime, yyyy-MM-dd); it is
 * shown again once days have passed since then.
 */
@Table(name = "activityNotification")
public class ActivityNotificationBean extends EntityBase implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Has the same type as PopBean.popId, so the two can be compared directly.
     */
    private long popId;
    private String userId;
    /**
     * Kept as text, so checking whether enough days have passed needs it parsed back into a date.
     */
    private String systemTime;
    /**
     * days is an int while PopBean.frequency is a long, so copying a frequency into it needs a
     * narrowing cast.
     */
    private int days;
    /** The pop-ups the server offers now; the main screen shows the first. */
    private ArrayList<PopBean> pops;

    public long getPopId() {
        return popId;
    }

    public void setPopId(long popId) {
        this.popId = popId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public ArrayList<PopBean> getPops() {
        return pops;
    }

    public void setPops(ArrayList<PopBean> pops) {
        this.pops = pops;
    }

    /**
     * One pop-up: its image and button, what a tap on each opens (a module code or an address),
     * and how many days pass before it shows again.
     */
    public static class PopBean implements Serializable {
        /**
         * A nested class serializes under its own serialVersionUID, so this one is declared
         * separately from the outer class's.
         */
        private static final long serialVersionUID = 1L;
        private long popId;
        /**
         * A long, unlike the outer class's int days field.
         */
        private long frequency;
        private String image;
        private String buttonName;
        /**
         * The button and the image each have a module code and an address. All four fields are
         * independent and null until set, so the code that reads them decides which one applies.
         */
        private String moduleCodeBtn;
        private String urlBtn;
        private String moduleCodeImg;
        private String urlImg;

        public long getPopId() {
            return popId;
        }

        public void setPopId(long popId) {
            this.popId = popId;
        }

        public long getFrequency() {
            return frequency;
        }

        public void setFrequency(long frequency) {
            this.frequency = frequency;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getButtonName() {
            return buttonName;
        }

        public void setButtonName(String buttonName) {
            this.buttonName = buttonName;
        }

        public String getModuleCodeBtn() {
            return moduleCodeBtn;
        }

        public void setModuleCodeBtn(String moduleCodeBtn) {
            this.moduleCodeBtn = moduleCodeBtn;
        }

        public String getUrlBtn() {
            return urlBtn;
        }

        public void setUrlBtn(String urlBtn) {
            this.urlBtn = urlBtn;
        }

        public String getModuleCodeImg() {
            return moduleCodeImg;
        }

        public void setModuleCodeImg(String moduleCodeImg) {
            this.moduleCodeImg = moduleCodeImg;
        }

        public String getUrlImg() {
            return urlImg;
        }

        public void setUrlImg(String urlImg) {
            this.urlImg = urlImg;
        }
    }
}
