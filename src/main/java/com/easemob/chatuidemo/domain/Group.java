/*
 * Group chat model that extends EMGroup with class id, group type, a separate hx group id, member
 * count and a list of avatar strings, all held as plain fields behind getters and setters. The
 * name accessors are overridden to use this class's own field.
 */
package com.easemob.chatuidemo.domain;

import com.easemob.chat.EMGroup;

import java.util.List;

public class Group extends EMGroup{

    private int classId;
    /**
     * getGroupName and setGroupName read and write only this field and never call super, so
     * EMGroup's own name handling is bypassed.
     */
    private String GroupName;
    private String groupType;
    private String hxGroupId;


    private int userCount;
    /**
     * 头像集合
     */
    private List<String> avatars;

    public int getClassId() {
        return classId;
    }

    @Override
    public String getGroupName() {
        return GroupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getHxGroupId() {
        return hxGroupId;
    }

    public int getUserCount() {
        return userCount;
    }

    public List<String> getAvatars() {
        return avatars;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    @Override
    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setHxGroupId(String hxGroupId) {
        this.hxGroupId = hxGroupId;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }

    public Group(String groupId) {
        super(groupId);
    }

    @Override
    public int hashCode() {
        // The hash is the inherited getUsername() hash times 17; it throws if getUsername()
        // returns null.
        return getUsername().hashCode()*17;
    }
}
