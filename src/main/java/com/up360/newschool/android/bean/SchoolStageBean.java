/*
 * Pairs a school stage id and name with a String-to-String map, each held in a field with a plain
 * getter and setter.
 */
package com.up360.newschool.android.bean;

import java.util.HashMap;

public class SchoolStageBean {

	private String schoolStageId;
	private String schoolStage;
	private HashMap<String, String> schoolStageMap;

	public String getSchoolStageId() {
		return schoolStageId;
	}

	public void setSchoolStageId(String schoolStageId) {
		this.schoolStageId = schoolStageId;
	}

	public String getSchoolStage() {
		return schoolStage;
	}

	public void setSchoolStage(String schoolStage) {
		this.schoolStage = schoolStage;
	}

	public HashMap<String, String> getSchoolStageMap() {
		return schoolStageMap;
	}

	/**
	 * Keeps the caller's HashMap itself, not a copy, so edits made through either reference are
	 * shared.
	 */
	public void setSchoolStageMap(HashMap<String, String> schoolStageMap) {
		this.schoolStageMap = schoolStageMap;
	}

}
