/*
 * Models one vocabulary word with its media, status and a list of questions; each question holds
 * answer options flagged by isRight. The nested QuestionsBean and AnswerContentBean do not
 * implement Serializable. Serializing a MemorizeWordBean whose questions list holds any element
 * therefore fails, even though the outer class is Serializable.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.List;

public class MemorizeWordBean implements Serializable {

	/**
	 * answerContent : [{"isRight":1,"value":"hagfag"},{"isRight":0,"value":"hagfag"}]
	 * questionId : 1123
	 * questionType : 1
	 */

	public List<QuestionsBean> questions;
	/**
	 * questions : [{"answerContent":[{"isRight":1,"value":"hagfag"},{"isRight":0,"value":"hagfag"}],"questionId":1123,"questionType":1}]
	 * status : 1
	 * wordId : 12
	 * wordName : English
	 */

	public int status;
	/**
	 * wordId is int here but long in MemorizeWordWordListBean.WordBean, so copying an id from that
	 * class needs a narrowing cast.
	 */
	public int wordId;
	public String wordName;
	public String explanation;
	public String audio;
	public String image;

	public String getAudio() {
		return audio;
	}

	public String getExplanation() {
		return explanation;
	}

	public String getImage() {
		return image;
	}


	public List<QuestionsBean> getQuestions() {
		return questions;
	}

	public int getStatus() {
		return status;
	}

	public int getWordId() {
		return wordId;
	}

	public String getWordName() {
		return wordName;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

	public void setImage(String image) {
		this.image = image;
	}



	public void setQuestions(List<QuestionsBean> questions) {
		this.questions = questions;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setWordId(int wordId) {
		this.wordId = wordId;
	}

	public void setWordName(String wordName) {
		this.wordName = wordName;
	}

	/**
	 * questionType is kept as a raw int code, and this class does not interpret it.
	 */
	public static class QuestionsBean {

		public int questionId;
		public int questionType;
		/**
		 * isRight : 1
		 * value : hagfag
		 */

		public List<AnswerContentBean> answerContent;

		public List<AnswerContentBean> getAnswerContent() {
			return answerContent;
		}

		public int getQuestionId() {
			return questionId;
		}

		public int getQuestionType() {
			return questionType;
		}

		public void setAnswerContent(List<AnswerContentBean> answerContent) {
			this.answerContent = answerContent;
		}

		public void setQuestionId(int questionId) {
			this.questionId = questionId;
		}

		public void setQuestionType(int questionType) {
			this.questionType = questionType;
		}

		public static class AnswerContentBean {

			/**
			 * isRight is an int; the sample data above uses 1 for a correct option and 0 for a
			 * wrong one. Nothing here checks that exactly one option in a question is marked
			 * right.
			 */
			public int isRight;
			public String value;

			public int getIsRight() {
				return isRight;
			}

			public String getValue() {
				return value;
			}

			public void setIsRight(int isRight) {
				this.isRight = isRight;
			}

			public void setValue(String value) {
				this.value = value;
			}
		}
	}

}
