/*
 * Holds one row of the home-school list as a plain serializable record. Each public field has a
 * getter and setter that read or write it directly, with no checks, so callers may use either.
 * Every field is a primitive or a String, so the whole row serializes and can travel as an Intent
 * extra or Bundle value.
 */
package com.up360.parents.android.activity.ui.hometoschool;

import java.io.Serializable;

/**
 * A row of the home-school list: its notice type (-1 address book, 1 up360, 2 school, 3 homework,
 * 5 study comment, 7 module), icon, title, summary, link, the students it names (JSON), the latest
 * notice's time and id, and the unread count.
 */
public class HomeToSchoolBean implements Serializable {
    public int noticeType;
    public int resId;
    public String title;
    public String summary;
    public String url;
    /**
     * Kept as raw JSON text; nothing here parses or checks it, so readers must decode it
     * themselves and handle null.
     */
    public String studentInfo;
    public String time;
    /**
     * A long, so an id beyond int range is kept whole.
     */
    public long lastNoticeId;
    /**
     * Stored as given: the setter accepts any int, including zero or a negative number.
     */
    public int newMsgCount;

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStudentInfo() {
        return studentInfo;
    }

    public void setStudentInfo(String studentInfo) {
        this.studentInfo = studentInfo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getLastNoticeId() {
        return lastNoticeId;
    }

    public void setLastNoticeId(long lastNoticeId) {
        this.lastNoticeId = lastNoticeId;
    }

    public int getNewMsgCount() {
        return newMsgCount;
    }

    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }
}
