/*
 * Keeps five values as boxed types, each set on its own; nothing links them, so any mix of them
 * may be set.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * What a scan of a login QR code carries to the scan screen: the child it is for and where the
 * scanned session goes (the redirect type, and a homework or question when there is one). A
 * value left null is not sent.
 */
public class CaptureBean implements Serializable {
    /**
     * A boxed Long rather than a long, so an unset id stays null instead of 0 and can be told
     * apart; unboxing a null one into a long throws NullPointerException.
     */
    private Long studentUserId;
    private String redirectType;
    /**
     * homeworkId, questionId and questionSubId are independent; nothing here requires questionId
     * to be set when questionSubId is.
     */
    private Long homeworkId;
    private Long questionId;
    private Long questionSubId;

    public Long getStudentUserId() {
        return studentUserId;
    }

    public void setStudentUserId(Long studentUserId) {
        this.studentUserId = studentUserId;
    }

    public String getRedirectType() {
        return redirectType;
    }

    public void setRedirectType(String redirectType) {
        this.redirectType = redirectType;
    }

    public Long getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(Long homeworkId) {
        this.homeworkId = homeworkId;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public Long getQuestionSubId() {
        return questionSubId;
    }

    public void setQuestionSubId(Long questionSubId) {
        this.questionSubId = questionSubId;
    }
}
