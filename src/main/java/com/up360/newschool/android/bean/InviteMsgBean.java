/*
 * Holds one friend request, stored in the inviteMsg table named by the xUtils @Table annotation
 * and Serializable so it can be passed as a whole. Alongside plain accessors for the other user's
 * profile, timestamps and flags, getMessageSatus turns the isMySelf and isAccept codes into a
 * Chinese status line.
 */
package com.up360.newschool.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "inviteMsg")
public class InviteMsgBean extends EntityBase implements Serializable {
	private static final long serialVersionUID = 1L;
	private String status;
	/**
	 * getMessageSatus treats only the text "1" as a request sent by the current user; every other
	 * non-null value takes the received-request branch.
	 */
	private String isMySelf;
	private String userId;
	private String userName;
	private String userType;
	private String realName;
	private String mobile;
	private String avatar;
	private String sex;
	private String comes;
	private long insertTime;
	private String isfrom;
	private String reason;
	private String isAccept;// 是否被接受发送者 0--等待，1--同意 2--拒绝
	private String isRead;// 是否已读， 0--未读，1--已经读

	public String getIsRead() {
		return isRead;
	}

	public String getIsAccept() {
		return isAccept;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public void setIsAccept(String isAccept) {
		this.isAccept = isAccept;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getAvatar() {
		return avatar;
	}

	public String getSex() {
		return sex;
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

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public long getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}

	public String getIsfrom() {
		return isfrom;
	}

	public void setIsfrom(String isfrom) {
		this.isfrom = isfrom;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getComes() {
		return comes;
	}

	public void setComes(String comes) {
		this.comes = comes;
	}

	/**
	 * Reads the state from the user argument: when its isMySelf is "1", isAccept "1" or "2" gives
	 * a reply line and "0" gives an empty string; otherwise "0", "1" and "2" each give a line.
	 * Unknown codes give an empty string, and a null isMySelf or isAccept throws
	 * NullPointerException.
	 */
	public String getMessageSatus(String uId, InviteMsgBean user) {
		String tipStr = "";
		if (user.getIsMySelf().equals("1")) {
			if (user.getIsAccept().equals("1")) {
				tipStr += user.getUserName() + "同意了你的请求";
			} else if (user.getIsAccept().equals("2")) {
				// Example: isMySelf "1", isAccept "2", userName "A" gives "A拒绝了你的请求".
				tipStr += user.getUserName() + "拒绝了你的请求";
			}
		} else {
			if (user.getIsAccept().equals("1")) {
				// Example: isMySelf "0", isAccept "1", userName "A" gives "您已经同意了A的好友请求".
				tipStr += "您已经同意了" + user.getUserName() + "的好友请求";
			} else if (user.getIsAccept().equals("2")) {
				tipStr += "您已经拒绝了" + user.getUserName() + "的好友请求";
			} else if (user.getIsAccept().equals("0")) {
				tipStr += user.getUserName() + "请求加你为好友";
			}
		}
		return tipStr;
	}

	/**
	 * 是否是我发出的请求
	 */
	public String getIsMySelf() {
		return isMySelf;
	}

	public void setIsMySelf(String isMySelf) {
		this.isMySelf = isMySelf;
	}
}
