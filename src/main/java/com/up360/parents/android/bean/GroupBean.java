/*
 * Describes one chat group: numeric class and group ids, name and nick name, a type, the separate
 * 环信 group id, an admin marker, the managers list, member avatars and a member count. Every field
 * is public with plain accessors; no method here checks or derives a value.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.List;

public class GroupBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public List<String> avatars;
    public int classId;
    /**
     * The numeric groupId and the String hxGroupId are two different ids for the group and are not
     * converted into each other here.
     */
    public int groupId;
    public String groupName;
    public String groupNickName;
    public String groupType;
    public String hxGroupId;//环信id
    /**
     * A String, not a boolean, so callers compare it as text; the accepted values are not fixed in
     * this class.
     */
    public String isMaster;//是否是管理员
    public List<String> managers;//管理员数组
    /**
     * Reads 0 until set; it is not tied to the size of avatars or managers.
     */
    public int userCount;

    public List<String> getAvatars() {
        return avatars;
    }

    public int getClassId() {
        return classId;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNickName() {
        return groupNickName;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getHxGroupId() {
        return hxGroupId;
    }

    public String getIsMaster() {
        return isMaster;
    }

    public List<String> getManagers() {
        return managers;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNickName(String groupNickName) {
        this.groupNickName = groupNickName;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setHxGroupId(String hxGroupId) {
        this.hxGroupId = hxGroupId;
    }

    public void setIsMaster(String isMaster) {
        this.isMaster = isMaster;
    }

    public void setManagers(List<String> managers) {
        this.managers = managers;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
}
