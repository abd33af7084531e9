/*
 * Holds one oral-arithmetic question: its id, zero-based position, type code, content, expected
 * answer, the user's answers and two layout flags. Every method only reads or writes one public
 * field. None of them checks an answer or relates the type to the other fields.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OralCalcQuestionBean implements Serializable {
    
    public static final long serialVersionUID = 1L;
    
    /**
     * A primitive long, so an unset id reads as 0.
     */
    public long questionId;     //id
    
    public String answer;     //答案
    
    /**
     * Stored and returned by reference with untyped elements, so callers must know what each
     * element is and cast it; may be null.
     */
    public ArrayList<Object> data;
    
    public int type;  //题目类型  1：四则运算  2：口算判断   3：口算填空  
    
    public int pos;
    
    public String content;
    
    public String userContent;  //用户输入答案
    
    /**
     * useranswer is separate from userContent; no method here copies one into the other, so each
     * must be set on its own.
     */
    public String useranswer;
    
    /**
     * Both layout flags start false; their setters are setShowLeftSpace and setShowRightSpace,
     * named without the is prefix.
     */
    public boolean isShowLeftSpace=false;    //是否显示左侧留白


    public boolean isShowRightSpace=false;    //是否显示右侧留白

    /**
     * 是否显示左侧留白
     * @return
     */
    public boolean isShowLeftSpace() {
        return isShowLeftSpace;
    }

    public boolean isShowRightSpace() {
        return isShowRightSpace;
    }

    public void setShowLeftSpace(boolean isShowLeftSpace) {
        this.isShowLeftSpace = isShowLeftSpace;
    }

    public void setShowRightSpace(boolean isShowRightSpace) {
        this.isShowRightSpace = isShowRightSpace;
    }

    /**
     * 用户输入答案
     * @return
     */
    public String getUseranswer() {
        return useranswer;
    }

    public void setUseranswer(String useranswer) {
        this.useranswer = useranswer;
    }

    /**
     * An ordinary public field despite sitting among the methods; per its comment it has a value
     * only for fill-in questions.
     */
    public String value;  //只在口算填空题有值  eg:9-7=[1]    

    public void setValue(String value) {
        this.value = value;
    }
    
    public String getValue() {
        return value;
    }
    
    /**
     * 请设置用户做题结果
     * @param userContent 1,2,0[空 需要设置为空]
     */
    public void setUserContent(String userContent) {
        this.userContent = userContent;
    }
    
    public String getUserContent() {
        return userContent;
    }

    public String getAnswer() {
        return answer;
    }
    /**
     * 设置答案，填空不用设置
     * @param answer
     */
    public void setAnswer(String answer) {    //设置答案
        this.answer = answer;
    }

    public ArrayList<Object> getData() {
        return data;
    }

    public void setData(ArrayList<Object> data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }
    
    public String getContent() {
        return content;
    }
    
    public int getPos() {
        return pos;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    
    /**
     * 题目序号，从零开始
     * @param pos   设置
     */
    public void setPos(int pos) {
        this.pos = pos;
    }
    
    public long getQuestionId() {
        return questionId;
    }
    
    /**
     * 题目id，可以根据实际情况设置
     * @param questionId 设置
     */
    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }
    
    public void setContent(String content) {
        this.content = content;
    }
}
