package com.up360.newschool.android.bean;

import java.util.List;

/**
 * 获取所有班级成员
 */
public class AllClassMembers {
	 /**
	  * Lists are held as given, not copied, so callers share them with this object. Any of them
	  * may be null when never set.
	  */
	 private List<UserInfoBeans> teachers;
	 private List<UserInfoBeans> users;
	 /**
	  * Kept as an int here, while GroupInviteMsgBean keeps groupId as a String.
	  */
	 private int groupId;
	 private List<UserInfoBeans> students ;

	public List<UserInfoBeans> getTeachers() {
		return teachers;
	}

	public void setTeachers(List<UserInfoBeans> teachers) {
		this.teachers = teachers;
	}

	public List<UserInfoBeans> getUsers() {
		return users;
	}

	public void setUsers(List<UserInfoBeans> users) {
		this.users = users;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public List<UserInfoBeans> getStudents() {
		return students;
	}

	public void setStudents(List<UserInfoBeans> students) {
		this.students = students;
	}
}
