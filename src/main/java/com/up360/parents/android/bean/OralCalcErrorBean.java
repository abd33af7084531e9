/*
 * Pairs an OralCalcQuestionBean with the OralCalcAnswerBean that failed it, and getCount derives
 * an item count from the question's content string.
 */
package com.up360.parents.android.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

public class OralCalcErrorBean implements Serializable{
    public static final long serialVersionUID = 1L;

    public OralCalcQuestionBean errorQuestions;//错题基本数据
    public OralCalcAnswerBean errorAnswer;//用户错误答案

    public OralCalcAnswerBean getErrorAnswer() {
        return errorAnswer;
    }

    public OralCalcQuestionBean getErrorQuestions() {
        return errorQuestions;
    }

    public void setErrorAnswer(OralCalcAnswerBean errorAnswer) {
        this.errorAnswer = errorAnswer;
    }

    public void setErrorQuestions(OralCalcQuestionBean errorQuestions) {
        this.errorQuestions = errorQuestions;
    }

    //统计显示项数：相邻的文字项合并为一项
    public int getCount(){
        // Requires errorQuestions to be set; the content is parsed again with fastjson on every
        // call.
        ArrayList<Object> list = JSON.parseObject(errorQuestions.getContent(),OralCalcQuestionBean.class).getData();
        // Starting at 1 counts the first element, and each later element adds 1 unless both it and
        // the one before are Strings. For [ "3", "+", x, "=", y ] with x and y non-String, this
        // gives 4, and an empty list still returns 1.
        int displayCount = 1;
        for (int i = 0; i <list.size() ; i++) {
            Object tempLastItem;
            Object tempCurItem;
            if(i > 0 ){
                tempLastItem =list.get(i-1);
                tempCurItem =list.get(i);
                if(tempLastItem instanceof String && tempCurItem instanceof String){
                }else {
                    displayCount++;
                }
            }
        }
        return displayCount;
    }
}
