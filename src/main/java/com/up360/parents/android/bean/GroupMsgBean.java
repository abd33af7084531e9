/*
 * Holds one group message notice: title, sender name, group name, notice id, content, read flag
 * and insert time, each a public field with a matching getter and setter and no derived values.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Stored in the table groupMsg through EntityBase.
 */
@Table(name = "groupMsg")
public class GroupMsgBean extends EntityBase implements Serializable {
    public static final long serialVersionUID = 1L;


    /**
     * Declared apart from the other fields, with its accessors in between, but handled the same
     * way as the rest.
     */
    public String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String sendName;
    public String isfrom;
    public String groupName;
    /**
     * Kept as a String, like noticeId in GroupInviteMsgBean.
     */
    public String noticeId;
    public String content;
    /**
     * The read flag is a String, so it is compared as text; no codes for it are defined in this
     * class.
     */
    public String isRead;
    /**
     * A long that reads 0 until set.
     */
    public long insertTime;

    public String getContent() {
        return content;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getIsfrom() {
        return isfrom;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public String getSendName() {
        return sendName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setIsfrom(String isfrom) {
        this.isfrom = isfrom;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

}
