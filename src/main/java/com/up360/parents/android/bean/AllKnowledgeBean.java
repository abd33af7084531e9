/*
 * Holds one knowledge-point assessment report for a student as a three-level tree: the report, its
 * knowledge types, and each type's knowledge points with question and error counts. All members
 * are plain fields with matching getters and setters; nothing is computed or checked.
 */
package com.up360.parents.android.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识点测评实体类
 */
public class AllKnowledgeBean {
    /**
     * studentUserId : 学生id
     * reportIdTerm : 报告Id
     * knowledgeTypes : 考点类型列表
     */

    public long studentUserId;
    public long reportIdTerm;
    /**
     * knowledgeTypeId : 类型id
     * knowledgeTypeName : 类型名称
     * knowledges : 知识点列表
     */

    public List<KnowledgeTypeBean> knowledgeTypes;

    public long getStudentUserId() {
        return studentUserId;
    }

    public void setStudentUserId(long studentUserId) {
        this.studentUserId = studentUserId;
    }

    public long getReportIdTerm() {
        return reportIdTerm;
    }

    public void setReportIdTerm(long reportIdTerm) {
        this.reportIdTerm = reportIdTerm;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this bean.
     */
    public List<KnowledgeTypeBean> getKnowledgeTypes() {
        return knowledgeTypes;
    }

    /**
     * Stores the reference as given; passing null leaves the report with no types.
     */
    public void setKnowledgeTypes(List<KnowledgeTypeBean> knowledgeTypes) {
        this.knowledgeTypes = knowledgeTypes;
    }

    /**
     * Static, so it can be built without an AllKnowledgeBean instance; there is one entry per
     * knowledge type, each with its own point list.
     */
    public static class KnowledgeTypeBean {
        public long knowledgeTypeId;
        public String knowledgeTypeName;

        /**
         * Declared as ArrayList rather than List, so the setter must be passed an ArrayList.
         */
        public ArrayList<KnowledgeBean> knowledges;

        public long getKnowledgeTypeId() {
            return knowledgeTypeId;
        }

        public void setKnowledgeTypeId(long knowledgeTypeId) {
            this.knowledgeTypeId = knowledgeTypeId;
        }

        public String getKnowledgeTypeName() {
            return knowledgeTypeName;
        }

        public void setKnowledgeTypeName(String knowledgeTypeName) {
            this.knowledgeTypeName = knowledgeTypeName;
        }

        public ArrayList<KnowledgeBean> getKnowledges() {
            return knowledges;
        }

        public void setKnowledges(ArrayList<KnowledgeBean> knowledges) {
            this.knowledges = knowledges;
        }
    }

    /**
     * knowledgeId : 知识点id
     * knowledgeName : 知识点
     * questionNum : 题目数量
     * errorQuestionNum : 错误数量
     * accuracy : 正确率
     */
    public static class KnowledgeBean {
        public long knowledgeId;
        public String knowledgeName;
        /**
         * questionNum and errorQuestionNum are independent ints; nothing here keeps
         * errorQuestionNum at or below questionNum.
         */
        public int questionNum;
        public int errorQuestionNum;
        /**
         * Kept as text; this class never derives it from the two counts.
         */
        public String accuracy;

        public long getKnowledgeId() {
            return knowledgeId;
        }

        public void setKnowledgeId(long knowledgeId) {
            this.knowledgeId = knowledgeId;
        }

        public String getKnowledgeName() {
            return knowledgeName;
        }

        public void setKnowledgeName(String knowledgeName) {
            this.knowledgeName = knowledgeName;
        }

        public int getQuestionNum() {
            return questionNum;
        }

        public void setQuestionNum(int questionNum) {
            this.questionNum = questionNum;
        }

        public int getErrorQuestionNum() {
            return errorQuestionNum;
        }

        public void setErrorQuestionNum(int errorQuestionNum) {
            this.errorQuestionNum = errorQuestionNum;
        }

        public String getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(String accuracy) {
            this.accuracy = accuracy;
        }
    }
}
