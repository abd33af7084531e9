/*
 * Describes one video entry by its id, name, type code and finished flag. It is serializable, so
 * it can be passed whole between components.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class MathOlympiadVideoBean implements Serializable {
	public long videoId;
	public String isFinished;
	public String type; // 1章节测试 2奥数视频
	public String videoName;

	public String getIsFinished() {
		return isFinished;
	}
	public String getType() {
		return type;
	}
	public long getVideoId() {
		return videoId;
	}
	public String getVideoName() {
		return videoName;
	}
	/**
	 * Only the exact string "1" counts as finished. Null, "0" or any other text gives false
	 * without throwing.
	 */
	public boolean isFinished() {
		return "1".equals(isFinished);
	}
	public void setIsFinished(String isFinished) {
		this.isFinished = isFinished;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
}
