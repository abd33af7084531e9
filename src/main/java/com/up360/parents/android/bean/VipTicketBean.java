/*
 * Carries one ticket's dates, duration, image references and an int status as plain fields with
 * getters and setters, and holds no logic of its own.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class VipTicketBean implements Serializable{

	public String activeDate; //开通日期

	public String bgImage;//背景图片

	public String experienceDays;//服务时长

	public String expireDate;//过期时间

	public String iconImage;//角标图片

	/**
	 * Stays 0 when never set. The dates and experienceDays are kept as unparsed strings.
	 */
	public int status;//状态

	public String getActiveDate() {
		return activeDate;
	}

	public String getBgImage() {
		return bgImage;
	}

	public String getExperienceDays() {
		return experienceDays;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public String getIconImage() {
		return iconImage;
	}

	public int getStatus() {
		return status;
	}

	public void setActiveDate(String activeDate) {
		this.activeDate = activeDate;
	}

	public void setBgImage(String bgImage) {
		this.bgImage = bgImage;
	}

	public void setExperienceDays(String experienceDays) {
		this.experienceDays = experienceDays;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public void setIconImage(String iconImage) {
		this.iconImage = iconImage;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
