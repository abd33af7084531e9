/*
 * Describes one word unit as a serializable holder: its id, its name and its per-unit progress
 * counters.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class MemorizeWordUnitBean implements Serializable {

	public int nextNum; // 下一个可学单元索引
	public int studyErr; // 错词数
	/**
	 * Nothing here keeps studyNum within wordsNum, or studyErr within studyNum. For example,
	 * wordsNum 20 and studyNum 12 leave 8 unstudied words only if the source data is consistent.
	 */
	public int studyNum; // 学过的单词数
	public long unitId;
	public int wordsNum; // 单词数
	public String unitName;

	public int getNextNum() {
		return nextNum;
	}

	public int getStudyErr() {
		return studyErr;
	}

	public int getStudyNum() {
		return studyNum;
	}

	public long getUnitId() {
		return unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public int getWordsNum() {
		return wordsNum;
	}

	public void setNextNum(int nextNum) {
		this.nextNum = nextNum;
	}

	public void setStudyErr(int studyErr) {
		this.studyErr = studyErr;
	}

	public void setStudyNum(int studyNum) {
		this.studyNum = studyNum;
	}

	public void setUnitId(long unitId) {
		this.unitId = unitId;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public void setWordsNum(int wordsNum) {
		this.wordsNum = wordsNum;
	}
}
