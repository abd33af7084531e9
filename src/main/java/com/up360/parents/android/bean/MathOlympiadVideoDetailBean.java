/*
 * Carries the details of a single video: ids, counters, flags, URLs and text, as public fields
 * with matching getters and setters. Unlike MathOlympiadVideoBean, it does not implement
 * Serializable, so Java serialization of it fails with NotSerializableException.
 */
package com.up360.parents.android.bean;

public class MathOlympiadVideoDetailBean {
	/**
	 * id and userId are int here, while MathOlympiadVideoBean uses long for videoId, so an id
	 * above Integer.MAX_VALUE does not fit in this bean.
	 */
	public int id;
	public int state;
	public int userId;
	public int share;
	public int learningCount;
	public int permissionFlag;
	public String shareUrl;
	public String videoUrl;
	public String videoName;
	public String videoIntro;
	/**
	 * The field keeps the spelling leasonName, and so do its getter and setter, so any mapping by
	 * name must use exactly that spelling.
	 */
	public String leasonName;
	/**
	 * type is a String, so comparisons must use string equality rather than numeric comparison.
	 */
	public String type;
	
	public int getId() {
		return id;
	}
	public int getLearningCount() {
		return learningCount;
	}
	public String getLeasonName() {
		return leasonName;
	}
	public int getPermissionFlag() {
		return permissionFlag;
	}
	public int getShare() {
		return share;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public int getState() {
		return state;
	}
	public String getType() {
		return type;
	}
	public int getUserId() {
		return userId;
	}
	public String getVideoIntro() {
		return videoIntro;
	}
	public String getVideoName() {
		return videoName;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLearningCount(int learningCount) {
		this.learningCount = learningCount;
	}
	public void setLeasonName(String leasonName) {
		this.leasonName = leasonName;
	}
	public void setPermissionFlag(int permissionFlag) {
		this.permissionFlag = permissionFlag;
	}
	public void setShare(int share) {
		this.share = share;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public void setVideoIntro(String videoIntro) {
		this.videoIntro = videoIntro;
	}
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
