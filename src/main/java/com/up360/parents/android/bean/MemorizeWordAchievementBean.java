/*
 * Carries a learner's achievement summary as one serializable object: avatar, display name,
 * content text, days studied and words studied.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class MemorizeWordAchievementBean implements Serializable {

	public String avatarFile;
	public String content;
	public String nickName;
	/**
	 * The counts are primitive ints that default to 0 when unset, so a missing value cannot be
	 * told apart from a real zero.
	 */
	public int studyDays;
	public int studyWords;

	public String getAvatarFile() {
		return avatarFile;
	}

	public String getContent() {
		return content;
	}

	public String getNickName() {
		return nickName;
	}

	public int getStudyDays() {
		return studyDays;
	}

	public int getStudyWords() {
		return studyWords;
	}

	public void setAvatarFile(String avatarFile) {
		this.avatarFile = avatarFile;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setStudyDays(int studyDays) {
		this.studyDays = studyDays;
	}

	public void setStudyWords(int studyWords) {
		this.studyWords = studyWords;
	}

}
