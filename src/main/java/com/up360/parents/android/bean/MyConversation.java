/*
 * Holds the display data for one non-chat entry in a conversation list: its name, unread count,
 * last message, last time, type, avatar and a url. Nothing here links type to a screen or checks
 * the avatar id.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A conversation list entry that is no chat conversation: a notice, invitation or activity entry.
 * type tells which screen it opens; avatar is a drawable id.
 */
public class MyConversation implements Serializable {
    private String name;
    /**
     * Unread count; 0 until set.
     */
    private int unReadNum;
    private String message;
    /**
     * Last time as a long; its unit and epoch come from whoever fills it.
     */
    private long lastTime;
    private int type;
    private int avatar;
    /**
     * Address kept with the entry; null until set.
     */
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAvatar() {
        return avatar;
    }

    public void setAvatar(int avatar) {
        this.avatar = avatar;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
