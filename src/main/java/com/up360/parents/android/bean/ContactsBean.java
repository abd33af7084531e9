/*
 * Describes one contact as a row of the contacts table, declared through the xUtils Table
 * annotation and built on EntityBase. It is also Serializable with a fixed serialVersionUID. All
 * fields are public Strings except headerNum, and the getters and setters only read and write
 * them. A list screen can group contacts by header, show headerNum for each group, and read status
 * to decide what to offer for each contact.
 */
package com.up360.parents.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A phone contact as stored per user (isFrom): name, mobile, avatar, the server's userId and sex, its
 * list header letter with the count under it, and status ("0" invite, "2" joined, "1" a friend to chat with).
 */
@Table(name = "contacts")
public class ContactsBean extends EntityBase implements Serializable {
    private static final long serialVersionUID = 1L;
    public String userId;
    public String realName;
    public String mobile;
    public String avatar;
    public String sex;
    /**
     * Compared as text, so the codes "0", "1" and "2" must be checked with equals. A null status,
     * or any other value, matches none of them.
     */
    public String status;
    /**
     * Because rows of every user share one table, reads that should show one user's contacts have
     * to filter on this field.
     */
    public String isFrom;
    public String header;
    /**
     * An int that defaults to 0, so a header whose count was never filled in reads as having no
     * entries.
     */
    public int headerNum;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsFrom() {
        return isFrom;
    }

    public void setIsFrom(String isFrom) {
        this.isFrom = isFrom;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getHeaderNum() {
        return headerNum;
    }

    public void setHeaderNum(int headerNum) {
        this.headerNum = headerNum;
    }
}
