/*
 * Bundles the members of one class as three lists of UserInfoBean (teachers, users and students)
 * together with a group id and a closed flag, all exposed through plain accessors.
 */
package com.up360.parents.android.bean;

import java.util.List;

/**
 * 获取所有班级成员
 */
public class AllClassMembers {
	 private List<UserInfoBean> teachers;
	 private List<UserInfoBean> users;
	 /**
	  * groupId is a primitive int that reads 0 until set, while each list and closed stay null
	  * until assigned, so callers should check before iterating.
	  */
	 private int groupId;
	 private List<UserInfoBean> students ;

	public List<UserInfoBean> getTeachers() {
		return teachers;
	}

	public void setTeachers(List<UserInfoBean> teachers) {
		this.teachers = teachers;
	}

	public List<UserInfoBean> getUsers() {
		return users;
	}

	public void setUsers(List<UserInfoBean> users) {
		this.users = users;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public List<UserInfoBean> getStudents() {
		return students;
	}

	public void setStudents(List<UserInfoBean> students) {
		this.students = students;
	}

	/** "1" when the class's teachers closed the member list to parents. */
	private String closed;

	public String getClosed() {
		return closed;
	}

	public void setClosed(String closed) {
		this.closed = closed;
	}
}
