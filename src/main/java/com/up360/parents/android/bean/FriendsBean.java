/*
 * Stores one friend's profile as a row of the friends table named by the xUtils @Table annotation
 * and as a Serializable object: ids, names, type, mobile, avatar, sex, an isHxUser flag, an isFrom
 * source, and firstLetter, header and headerNum values. Every accessor reads or writes a single
 * field with no checks.
 */
package com.up360.parents.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "friends")
public class FriendsBean extends EntityBase implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized friends loadable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;
    private String userId;
    private String userName;
    private String userType;
    private String realName;
    private String mobile;
    /**
     * isHxUser is stored as text, not a boolean, so callers compare string codes; nothing here
     * restricts them.
     */
    private String isHxUser;
    private String avatar;

    private String firstLetter;
    private String isFrom;

    private String sex;
    /**
     * headerNum is a primitive int reading 0 until set, unlike header and firstLetter, which stay
     * null; none of the three is derived from the names here, so callers must keep them
     * consistent.
     */
    private int headerNum;
    private String header;

    public String getIsFrom() {
        return isFrom;
    }

    public void setIsFrom(String isFrom) {
        this.isFrom = isFrom;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public String getRealName() {
        return realName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIsHxUser() {
        return isHxUser;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public String getSex() {
        return sex;
    }

    public int getHeaderNum() {
        return headerNum;
    }

    public String getHeader() {
        return header;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setIsHxUser(String isHxUser) {
        this.isHxUser = isHxUser;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setHeaderNum(int headerNum) {
        this.headerNum = headerNum;
    }

    public void setHeader(String header) {
        this.header = header;
    }


}
