/*
 * Holds three user results as UserInfoBean values: one mobileAsAccountUser, a list of
 * mobileAsContactUsers and one newUser; any of them may be null, and nothing here links them to
 * each other.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetMessagePhoneNumBean implements Serializable {
	public static final long serialVersionUID = 1L;
	public UserInfoBean mobileAsAccountUser;
	/**
	 * Null rather than empty until assigned; the setter stores the caller's list itself.
	 */
	public ArrayList<UserInfoBean> mobileAsContactUsers;
	public UserInfoBean newUser;

	public UserInfoBean getMobileAsAccountUser() {
		return mobileAsAccountUser;
	}

	public ArrayList<UserInfoBean> getMobileAsContactUsers() {
		return mobileAsContactUsers;
	}

	public UserInfoBean getNewUser() {
		return newUser;
	}

	public void setMobileAsAccountUser(UserInfoBean mobileAsAccountUser) {
		this.mobileAsAccountUser = mobileAsAccountUser;
	}

	public void setMobileAsContactUsers(
			ArrayList<UserInfoBean> mobileAsContactUsers) {
		this.mobileAsContactUsers = mobileAsContactUsers;
	}

	public void setNewUser(UserInfoBean newUser) {
		this.newUser = newUser;
	}
}
