/*
 * Holds the fields of one registration or account request: account, password, nick name, user
 * type, user id, openid, relation, a student account and password, data origin and a validate
 * value. Every field is public and the accessors only read or assign, so no check, trimming or
 * default is applied here. The fixed serialVersionUID of 1L keeps older streams readable across
 * compatible changes, and both password fields are written into any serialized form like the rest.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class RegisterBean implements Serializable {
	public static final long		serialVersionUID	= 1L;
	public String					account;
	public String					password;

	public String					nickName;
	public String					userType;
	/**
	 * userId is a primitive long, so it reads 0 rather than null before setUserId is called.
	 */
	public long						userId;

	public String					openid;

	public String					relation;
	public String					stuaccount;
	public String					stupassword;

	public String					dataOrigin;
	public String					validate;

	public String getValidate() {
		return validate;
	}

	/**
	 * final on the setter parameters only stops reassignment inside each method and makes no
	 * difference to callers.
	 */
	public void setValidate(final String validate) {
		this.validate = validate;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(final String openid) {
		this.openid = openid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(final String nickName) {
		this.nickName = nickName;
	}

	public String getDataOrigin() {
		return dataOrigin;
	}

	public void setDataOrigin(final String dataOrigin) {
		this.dataOrigin = dataOrigin;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(final String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(final String password) {
		this.password = password;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(final String userType) {
		this.userType = userType;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(final long userId) {
		this.userId = userId;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(final String relation) {
		this.relation = relation;
	}

	public String getStuaccount() {
		return stuaccount;
	}

	public void setStuaccount(final String stuaccount) {
		this.stuaccount = stuaccount;
	}

	public String getStupassword() {
		return stupassword;
	}

	public void setStupassword(final String stupassword) {
		this.stupassword = stupassword;
	}

}
