/*
 * Stores one group notice as a row of the groupMsg table named by the xUtils @Table annotation and
 * as a Serializable object: title, content, group and sender names, insert time, read flag, source
 * and notice id. Every method only reads or assigns one field.
 */
package com.up360.newschool.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "groupMsg")
public class GroupMsgBean extends EntityBase implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;

    private String groupName;

    private String content;

    /**
     * insertTime is a primitive long, so an unset instance reads 0, while every String field reads
     * null until assigned.
     */
    private long insertTime;

    /**
     * isRead is free text here; nothing in this class limits it to particular values, so callers
     * must agree on the codes they store.
     */
    private String isRead;

    private String sendName;

    private String isfrom;

    private String noticeId;

    public String getTitle() {
        return title;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getContent() {
        return content;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getSendName() {
        return sendName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getIsfrom() {
        return isfrom;
    }

    public void setIsfrom(String isfrom) {
        this.isfrom = isfrom;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

}
