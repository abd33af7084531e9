/*
 * Mirrors MentalExerciseQuestionBean with two changes: the content is a list of
 * OralCalcQuestionItemBean items and the user answer is a list of UserAnswerBean items instead of
 * strings. It also adds a knowledge point id.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MentalQuestionsListParsedBean implements Serializable {


	/**
	 * The serialVersionUID is fixed as in MentalExerciseQuestionBean. Serializing this object also
	 * requires every element in questions and userAnswer to be Serializable.
	 */
	public static final long serialVersionUID = 1L;

	public Long questionId; // 题目id
	public String correctFlag;// 0未答，1答对,2答错
	public String wrongCnt; // 此题回答错误的次数
	public float wrongRate; // 错误率
	/**
	 * knowledgeId is a primitive long, so an absent value reads as 0 rather than null, unlike the
	 * boxed questionId.
	 */
	public long knowledgeId; // 知识点
	public ArrayList<OralCalcQuestionItemBean> questions; // 题目内容
	public List<UserAnswerBean> userAnswer;

	public String getCorrectFlag() {
		return correctFlag;
	}

	public long getKnowledgeId() {
		return knowledgeId;
	}

	public Long getQuestionId() {
		return questionId;
	}

	public ArrayList<OralCalcQuestionItemBean> getQuestions() {
		return questions;
	}

	public List<UserAnswerBean> getUserAnswer() {
		return userAnswer;
	}

	public String getWrongCnt() {
		return wrongCnt;
	}

	public float getWrongRate() {
		return wrongRate;
	}

	public void setCorrectFlag(String correctFlag) {
		this.correctFlag = correctFlag;
	}

	public void setKnowledgeId(long knowledgeId) {
		this.knowledgeId = knowledgeId;
	}

	public void setQuestionId(Long questionId) {
		this.questionId = questionId;
	}

	public void setQuestions(ArrayList<OralCalcQuestionItemBean> questions) {
		this.questions = questions;
	}

	public void setUserAnswer(List<UserAnswerBean> userAnswer) {
		this.userAnswer = userAnswer;
	}

	public void setWrongCnt(String wrongCnt) {
		this.wrongCnt = wrongCnt;
	}

	public void setWrongRate(float wrongRate) {
		this.wrongRate = wrongRate;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}


}
