package com.up360.parents.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A parents' school article as the device remembers it: whose list it is in, its contentId and
 * whether it has been read.
 */
@Table(name = "parentsSchool")
public class ParentsSchoolBean extends EntityBase implements Serializable {
    private static final long serialVersionUID = 1L;
    private long userid;
    private long contentId;
    private boolean isRead;

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }
}
