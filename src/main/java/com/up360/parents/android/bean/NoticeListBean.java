/*
 * Holds a sysTime string with two lists of NoticeObjectBean, one for received and one for sent
 * notices, as plain fields with getters and setters.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeListBean implements Serializable {

    /**
     * Kept as a string; nothing here parses it or relates it to the notices.
     */
    public String sysTime;
    public ArrayList<NoticeObjectBean> noticesRecv;
    public ArrayList<NoticeObjectBean> noticesSend;

    public ArrayList<NoticeObjectBean> getNoticesRecv() {
        return noticesRecv;
    }

    public ArrayList<NoticeObjectBean> getNoticesSend() {
        return noticesSend;
    }

    public String getSysTime() {
        return sysTime;
    }

    public void setNoticesRecv(ArrayList<NoticeObjectBean> noticesRecv) {
        this.noticesRecv = noticesRecv;
    }

    public void setNoticesSend(ArrayList<NoticeObjectBean> noticesSend) {
        this.noticesSend = noticesSend;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }
}
