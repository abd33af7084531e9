/*
 * Models one response that pairs a book's lesson tree with membership details. The tree starts at
 * WrongQuestionBean.lessonList, a single QuestionLessonsBean for one book. Its unitList holds
 * UnitListBean entries, and each unit's own lessonList holds LessongListBean entries with
 * per-lesson question counts, score and error rate. vipInfo sits beside the tree as a VipInfoBean.
 * The nested types are static, so each can be built and serialized on its own, and every level
 * holds only fields with accessors.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WrongQuestionBean implements Serializable{

	/**
	 * Shares the name lessonList with the list inside UnitListBean, but here it is one
	 * QuestionLessonsBean object, not a list; it is null until set.
	 */
	public QuestionLessonsBean lessonList;
	public VipInfoBean vipInfo;


	public QuestionLessonsBean getLessonList() {
		return lessonList;
	}

	public void setLessonList(QuestionLessonsBean lessonList) {
		this.lessonList = lessonList;
	}

	public VipInfoBean getVipInfo() {
		return vipInfo;
	}

	public void setVipInfo(VipInfoBean vipInfo) {
		this.vipInfo = vipInfo;
	}

	public static class QuestionLessonsBean implements Serializable {
		public String bookName;
		public long bookId;
		public String bookTerm;
		public String bookGrade;

		public ArrayList<UnitListBean> unitList;

		public String getBookName() {
			return bookName;
		}

		public void setBookName(String bookName) {
			this.bookName = bookName;
		}

		public long getBookId() {
			return bookId;
		}

		public void setBookId(long bookId) {
			this.bookId = bookId;
		}

		public String getBookTerm() {
			return bookTerm;
		}

		public void setBookTerm(String bookTerm) {
			this.bookTerm = bookTerm;
		}

		public String getBookGrade() {
			return bookGrade;
		}

		public void setBookGrade(String bookGrade) {
			this.bookGrade = bookGrade;
		}

		public ArrayList<UnitListBean> getUnitList() {
			return unitList;
		}

		public void setUnitList(ArrayList<UnitListBean> unitList) {
			this.unitList = unitList;
		}
	}


	public static class UnitListBean implements Serializable {
		public long unitId;
		public String type;
		public String unitName;

		/**
		 * An ArrayList of LessongListBean, unlike the outer lessonList field. getLessonList
		 * returns this same list reference.
		 */
		public ArrayList<LessongListBean> lessonList;

		public long getUnitId() {
			return unitId;
		}

		public void setUnitId(long unitId) {
			this.unitId = unitId;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getUnitName() {
			return unitName;
		}

		public void setUnitName(String unitName) {
			this.unitName = unitName;
		}

		public ArrayList<LessongListBean> getLessonList() {
			return lessonList;
		}

		public void setLessonList(ArrayList<LessongListBean> lessonList) {
			this.lessonList = lessonList;
		}
	}

	public static class LessongListBean implements Serializable {
		/**
		 * An int here, while UnitListBean.type is a String, so the two cannot be compared
		 * directly.
		 */
		public int type;
		public int questionNum; // 题目总数
		public String lastLession;
		/**
		 * score and errorRate are unparsed text that the getters return as is, so numeric use
		 * needs parsing by the caller.
		 */
		public String score;// 得分
		public String errorRate;//错误率
		public long lessonId;
		public String lessonName;
		/**
		 * Kept as an int, defaulting to 0 when never set.
		 */
		public int recommend; //是否推荐

		public String getLessonName() {
			return lessonName;
		}

		public void setLessonName(String lessonName) {
			this.lessonName = lessonName;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getQuestionNum() {
			return questionNum;
		}

		public void setQuestionNum(int questionNum) {
			this.questionNum = questionNum;
		}

		public String getLastLession() {
			return lastLession;
		}

		public void setLastLession(String lastLession) {
			this.lastLession = lastLession;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public String getErrorRate() {
			return errorRate;
		}

		public void setErrorRate(String errorRate) {
			this.errorRate = errorRate;
		}

		public long getLessonId() {
			return lessonId;
		}

		public void setLessonId(long lessonId) {
			this.lessonId = lessonId;
		}

		public int getRecommend() {
			return recommend;
		}

		public void setRecommend(int recommend) {
			this.recommend = recommend;
		}
	}


	public static class VipInfoBean implements Serializable {

		/**
		 * The experience counters are ints that default to 0 when never set, while isVip is a
		 * String that stays null.
		 */
		public int expLeftTimesExplain;

		public String isVip; //是否是VIP
		public int expLeftTimesWrongPackage; // 错题包剩余体验次数
		public String serviceCode; // 服务标识

		public int getExpLeftTimesExplain() {
			return expLeftTimesExplain;
		}

		public void setExpLeftTimesExplain(int expLeftTimesExplain) {
			this.expLeftTimesExplain = expLeftTimesExplain;
		}

		public String getIsVip() {
			return isVip;
		}

		public void setIsVip(String isVip) {
			this.isVip = isVip;
		}

		public int getExpLeftTimesWrongPackage() {
			return expLeftTimesWrongPackage;
		}

		public void setExpLeftTimesWrongPackage(int expLeftTimesWrongPackage) {
			this.expLeftTimesWrongPackage = expLeftTimesWrongPackage;
		}

		public String getServiceCode() {
			return serviceCode;
		}

		public void setServiceCode(String serviceCode) {
			this.serviceCode = serviceCode;
		}
	}

}
