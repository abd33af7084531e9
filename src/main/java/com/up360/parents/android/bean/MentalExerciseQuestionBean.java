/*
 * Holds one mental arithmetic question with its content, the user's answer and correctness
 * statistics. It is a serializable object with a fixed serialVersionUID.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class MentalExerciseQuestionBean implements Serializable {

	/**
	 * Keeping serialVersionUID at 1L lets previously serialized instances still deserialize after
	 * compatible field changes; changing the value breaks reading them.
	 */
	public static final long serialVersionUID = 1L;

	/**
	 * questionId is a boxed Long and may be null, so unboxing it into a long throws
	 * NullPointerException.
	 */
	public Long questionId; // 题目id
	public String content; // 题目内容
	public String userAnswer; // 用户答案，以，分割！
	public String correctFlag;// 0未答，1答对,2答错
	/**
	 * wrongCnt is a String while wrongRate is a float, so the count must be parsed before any
	 * arithmetic.
	 */
	public String wrongCnt; // 此题回答错误的次数
	public float wrongRate; // 错误率

	public String getContent() {
		return content;
	}

	public String getCorrectFlag() {
		return correctFlag;
	}

	public Long getQuestionId() {
		return questionId;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public String getWrongCnt() {
		return wrongCnt;
	}

	public float getWrongRate() {
		return wrongRate;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCorrectFlag(String correctFlag) {
		this.correctFlag = correctFlag;
	}

	public void setQuestionId(Long questionId) {
		this.questionId = questionId;
	}

	public void setUserAnswer(String userAnswer) {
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
