/*
 * Describes one group as a Serializable bean: numeric class and group ids, a separate String
 * hxGroupId, a type, names, a member count, and lists of managers and avatars. All accessors just
 * read or assign fields.
 */
package com.up360.newschool.android.bean;

import java.io.Serializable;
import java.util.List;

public class GroupBean implements Serializable
{
    /**
     * A fixed serialVersionUID keeps serialized instances loadable across compatible class
     * changes, instead of relying on an id computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * isMaster is a String, not a boolean, so callers compare its text; no value is checked here.
     */
    private String isMaster;
    
    private String groupNickName;
    
    /**
     * Serializing the bean also serializes these lists, so the List objects stored in managers and
     * avatars must themselves be Serializable or writing fails with NotSerializableException.
     */
    private List<String> managers;

    private String groupName;

    private int classId;
    
    private int groupId;
    
    private String groupType;
    
    private String hxGroupId;
    
    private int userCount;
    
    private List<String> avatars;

    public int getClassId()
    {
        return classId;
    }

    public int getGroupId()
    {
        return groupId;
    }

    public String getGroupType()
    {
        return groupType;
    }

    public String getHxGroupId()
    {
        return hxGroupId;
    }

    public int getUserCount()
    {
        return userCount;
    }

    public List<String> getAvatars()
    {
        return avatars;
    }

    public void setClassId(int classId)
    {
        this.classId = classId;
    }

    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }

    public void setGroupType(String groupType)
    {
        this.groupType = groupType;
    }

    public void setHxGroupId(String hxGroupId)
    {
        this.hxGroupId = hxGroupId;
    }

    public void setUserCount(int userCount)
    {
        this.userCount = userCount;
    }

    public void setAvatars(List<String> avatars)
    {
        this.avatars = avatars;
    }

	public String getIsMaster() {
		return isMaster;
	}

	public void setIsMaster(String isMaster) {
		this.isMaster = isMaster;
	}

	public String getGroupNickName() {
		return groupNickName;
	}

	public void setGroupNickName(String groupNickName) {
		this.groupNickName = groupNickName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<String> getManagers() {
		return managers;
	}

	public void setManagers(List<String> managers) {
		this.managers = managers;
	}
    
    
}
