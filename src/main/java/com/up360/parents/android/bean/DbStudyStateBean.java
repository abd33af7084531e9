/*
 * Keeps each notice's server JSON as one text column instead of separate fields, so the table
 * shape never changes with the notice's contents. Code reading a row back has to parse json again.
 * Rows are told apart by userId and noticeId.
 */
package com.up360.parents.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One cached study-state notice in the StudyState table: the notice's JSON as the server sent it,
 * for one user, and whether it has been read (isread 1) or not (0).
 */
@Table(name = "StudyState")
public class DbStudyStateBean extends EntityBase {
    private String userId;
    private long noticeId;
    private String json;
    /**
     * An int flag. Its default of 0 means a newly built row counts as unread until it is set to 1.
     */
    private int isread;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }
}
