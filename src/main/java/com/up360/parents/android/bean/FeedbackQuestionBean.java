/*
 * Pairs a feedback question's id with its text; the id is a boxed Long, so unlike a primitive it
 * can be null.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class FeedbackQuestionBean implements Serializable {

	public static final long serialVersionUID = 1L;
	public Long feedbackQuestionId;
	public String content;

	public String getContent() {
		return content;
	}

	public Long getFeedbackQuestionId() {
		return feedbackQuestionId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFeedbackQuestionId(Long feedbackQuestionId) {
		this.feedbackQuestionId = feedbackQuestionId;
	}
	

}
