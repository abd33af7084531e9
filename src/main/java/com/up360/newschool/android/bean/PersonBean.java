/*
 * Maps a conversation to the person_bean table named by the xUtils @Table annotation: an hxId, a
 * display name, a pic, a pics string and a group flag, each with a plain getter and setter.
 */
package com.up360.newschool.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "person_bean")
public class PersonBean extends EntityBase {
	private String hxId;	
	private String conversationName;
	private String pic;
	/**
	 * isGroup is a Boolean wrapper, so it is null until set, and unboxing it into a boolean at
	 * that point throws NullPointerException.
	 */
	private Boolean isGroup;
	private String pics;
	
	public String getHxId() {
		return hxId;
	}	
	
	public String getConversationName() {
		return conversationName;
	}
	
	public String getPic() {
		return pic;
	}
	
	public Boolean getIsGroup() {
		return isGroup;
	}
	
	public void setHxId(String hxId) {
		this.hxId = hxId;
	}
	
	public void setConversationName(String conversationName) {
		this.conversationName = conversationName;
	}
	
	public void setPic(String pic) {
		this.pic = pic;
	}
	
	public void setIsGroup(Boolean isGroup) {
		this.isGroup = isGroup;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}
}
