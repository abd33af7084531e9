/*
 * Holds three numbers of one push notice behind accessors. Nothing checks them, and any field not
 * set reads 0, which cannot be told apart from a real 0.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * What a push notice carries in its extras: the notice, its type and the user it is for.
 */
public class PushBean implements Serializable {
    /**
     * Fixed explicitly, so Java serialization keeps this UID instead of deriving one from the
     * class's members.
     */
    private static final long serialVersionUID = 1L;
    private long noticeId;
    private int noticeType;
    private long userId;

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
