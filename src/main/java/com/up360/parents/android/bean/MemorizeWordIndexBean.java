/*
 * Summarizes a user's word-memorizing state for one textbook. It holds unit counts, counts of
 * unskilled words for the week and overall, book metadata, a config string, channel, service code,
 * a switch flag and a VIP flag. It is a serializable holder with no logic.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class MemorizeWordIndexBean implements Serializable {

	public int allUnitCount;
	/**
	 * The field and its accessors keep the spelling stayUnitCout, so any name-based mapping must
	 * use that spelling.
	 */
	public int stayUnitCout;// 还有可学单元数
	public int unSkilledCountWeek;
	public int unSkilledCountAll;
	public String bookName; // 课本名称：PEP(人教版-一年级-上册)
	public String bookTerm;
	public String bookSeries;
	/**
	 * conf is kept as a raw string, and this class does not parse it.
	 */
	public String conf; // 背词数据配置
	public String channel;
	public String serviceCode;
	/**
	 * The field is named _switch because switch is a Java keyword, and its accessors are getSwitch
	 * and setSwitch. A data key named switch therefore does not match the field name and must be
	 * mapped to it explicitly.
	 */
	public String _switch; // switch:0:无，1：有
	public String isVip;
	/**
	 * bookId is a long while bookGrade is an int; both default to 0 when absent.
	 */
	public long bookId;
	public int bookGrade;

	public int getAllUnitCount() {
		return allUnitCount;
	}

	public int getBookGrade() {
		return bookGrade;
	}

	public long getBookId() {
		return bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public String getBookSeries() {
		return bookSeries;
	}

	public String getBookTerm() {
		return bookTerm;
	}

	public String getChannel() {
		return channel;
	}

	public String getConf() {
		return conf;
	}

	public String getIsVip() {
		return isVip;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public int getStayUnitCout() {
		return stayUnitCout;
	}

	public String getSwitch() {
		return _switch;
	}

	public int getUnSkilledCountAll() {
		return unSkilledCountAll;
	}

	public int getUnSkilledCountWeek() {
		return unSkilledCountWeek;
	}

	public void setAllUnitCount(int allUnitCount) {
		this.allUnitCount = allUnitCount;
	}

	public void setBookGrade(int bookGrade) {
		this.bookGrade = bookGrade;
	}

	public void setBookId(long bookId) {
		this.bookId = bookId;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setBookSeries(String bookSeries) {
		this.bookSeries = bookSeries;
	}

	public void setBookTerm(String bookTerm) {
		this.bookTerm = bookTerm;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setConf(String conf) {
		this.conf = conf;
	}

	public void setIsVip(String isVip) {
		this.isVip = isVip;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public void setStayUnitCout(int stayUnitCout) {
		this.stayUnitCout = stayUnitCout;
	}

	public void setSwitch(String _switch) {
		this._switch = _switch;
	}

	public void setUnSkilledCountAll(int unSkilledCountAll) {
		this.unSkilledCountAll = unSkilledCountAll;
	}

	public void setUnSkilledCountWeek(int unSkilledCountWeek) {
		this.unSkilledCountWeek = unSkilledCountWeek;
	}
}
