/*
 * Extends NoticeBean with study-state data: a type code string, a raw content string, a
 * StudyStateContentBean object, a receiver name and a data server domain. It maps to the
 * StudyState table through the imported @Table annotation. The STUDY_STATE_TYPE constants define
 * the string codes that learningDynaType is meant to hold.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "StudyState")
public class StudyStateBean extends NoticeBean implements Serializable {
    /**
     * 学习动态类型： 1：孩子课堂学习完成作业    2：孩子课堂学习未完成作业
     * 3：开心离校   4：纠错本错题    5：作文自主学习  6：自主周报    7：老师讲解作业
     */
    public final static String STUDY_STATE_TYPE_FINISH = "1";
    public final static String STUDY_STATE_TYPE_UNFINISH = "2";
    public final static String STUDY_STATE_TYPE_END = "3";
    public final static String STUDY_STATE_TYPE_CORRECT_WRONG = "4";
    public final static String STUDY_STATE_TYPE_ZUOWEN_AUTONOMOUS = "5";
    public final static String STUDY_STATE_TYPE_AUTONOMOUS_WEEK_REPORT = "6";
    public final static String STUDY_STATE_TYPE_TEACHER__EXPLAIN = "7";


    public static final long serialVersionUID = 1L;

    /**
     * learningDynaType is a String, so tests against the constants above need equals, and nothing
     * here rejects other values.
     */
    public String learningDynaType;
    public String learningDynaContent;
    /**
     * learningDynaContentObject is set independently of learningDynaContent, and neither setter
     * fills the other, so the two can hold unrelated content.
     */
    public StudyStateContentBean learningDynaContentObject;
    public String receiveUserName;

    public String getDataServerDomain() {
        return dataServerDomain;
    }

    public void setDataServerDomain(String dataServerDomain) {
        this.dataServerDomain = dataServerDomain;
    }

    public String dataServerDomain;

    public String getLearningDynaContent() {
        return learningDynaContent;
    }

    public void setLearningDynaContent(String learningDynaContent) {
        this.learningDynaContent = learningDynaContent;
    }

    public String getLearningDynaType() {
        return learningDynaType;
    }

    public void setLearningDynaType(String learningDynaType) {
        this.learningDynaType = learningDynaType;
    }

    /**
     * Both accessors override the inherited ones and read and write this class's own
     * receiveUserName field.
     */
    @Override
    public String getReceiveUserName() {
        return receiveUserName;
    }

    @Override
    public void setReceiveUserName(String receiveUserName) {
        this.receiveUserName = receiveUserName;
    }

    public StudyStateContentBean getLearningDynaContentObject() {
        return learningDynaContentObject;
    }

    public void setLearningDynaContentObject(StudyStateContentBean learningDynaContentObject) {
        this.learningDynaContentObject = learningDynaContentObject;
    }
}
