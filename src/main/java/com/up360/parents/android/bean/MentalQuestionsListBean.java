/*
 * Wraps a list of MentalExerciseQuestionBean objects so the whole set can be serialized. The list
 * is null until setQuestions is called.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.List;

public class MentalQuestionsListBean implements Serializable {


	public static final long serialVersionUID = 1L;
	public List<MentalExerciseQuestionBean> questions;

	public List<MentalExerciseQuestionBean> getQuestions() {
		return questions;
	}

	public void setQuestions(List<MentalExerciseQuestionBean> questions) {
		this.questions = questions;
	}

}
