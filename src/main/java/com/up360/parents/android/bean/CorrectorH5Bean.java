/*
 * Carries a topic id and number, a term, a unit id and a list of question ids, all with plain
 * accessors. It implements Serializable, so it can go through Java serialization.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CorrectorH5Bean implements Serializable {

    public String topicId;
    public String topicNum;
    public String nowTerm;
    /**
     * unitId is a string here, while Bean_Index and Bean_MyErrorQuestion1 store unitId as an int,
     * so moving a value between them needs parsing or formatting.
     */
    public String unitId;
    public ArrayList<Long> questionIds;

    public String getNowTerm() {
        return nowTerm;
    }

    public ArrayList<Long> getQuestionIds() {
        return questionIds;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setNowTerm(String nowTerm) {
        this.nowTerm = nowTerm;
    }

    public void setQuestionIds(ArrayList<Long> questionIds) {
        this.questionIds = questionIds;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }
}
