/*
 * Carries a list of wrong questions plus the totals allCount, doCount and waiting, and the
 * membership fields isVip and serviceCode. Both classes implement Serializable. The nested
 * Question holds per-question display data, mostly as Strings. getVideoBtnText is the one method
 * with logic: it maps a source code and the question's own status fields to a button label.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CorrectorMyErrorListData implements Serializable {
    public int allCount;
    public String isVip;
    public String serviceCode;
    public ArrayList<Question> questions;
    public int doCount;
    /**
     * waiting is an int here, while QuestionInfo.waiting in CorrectorMyErrorData is a String, so
     * the two are read differently.
     */
    public int waiting;

    public int getAllCount() {
        return allCount;
    }

    public int getDoCount() {
        return doCount;
    }

    public String getIsVip() {
        return isVip;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public int getWaiting() {
        return waiting;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setDoCount(int doCount) {
        this.doCount = doCount;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setQuestions(ArrayList<Question> questions) {
        this.questions = questions;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setWaiting(int waiting) {
        this.waiting = waiting;
    }

    public static class Question implements Serializable {

        public String audioPath; //讲解语音
        public String errCount;   //错误次数
        public String errTime; //错误时间
        public String lessonName;
        public long questionId;
        public String questionImg;
        public String questionImgNoAnswer;
        /**
         * getVideoBtnText reads this only as text, and only "3" changes the label there (to 订正);
         * "1" and "2" keep the default.
         */
        public String questionStatus;  //1,老是错  2，近7天的     3   待复习   -1 未知   ,
        public long questionSubId;   //question_sub_id
        public String questionTypeName;  //题型名称
        public int rate; //错误率
        /**
         * getVideoBtnText reads this when the source is "1" or "2": "0" gives 订正 and "1" gives
         * 练一练; "-1" or anything else keeps the default 练一练.
         */
        public String status;     //-1无视频    0未学    1已学

        public String getAudioPath() {
            return audioPath;
        }

        public String getErrCount() {
            return errCount;
        }

        public String getErrTime() {
            return errTime;
        }

        public String getLessonName() {
            return lessonName;
        }

        public long getQuestionId() {
            return questionId;
        }

        public String getQuestionImg() {
            return questionImg;
        }

        public String getQuestionImgNoAnswer() {
            return questionImgNoAnswer;
        }

        public String getQuestionStatus() {
            return questionStatus;
        }

        public long getQuestionSubId() {
            return questionSubId;
        }

        public String getQuestionTypeName() {
            return questionTypeName;
        }

        public int getRate() {
            return rate;
        }

        public String getStatus() {
            return status;
        }

        public void setAudioPath(String audioPath) {
            this.audioPath = audioPath;
        }

        public void setErrCount(String errCount) {
            this.errCount = errCount;
        }

        public void setErrTime(String errTime) {
            this.errTime = errTime;
        }

        public void setLessonName(String lessonName) {
            this.lessonName = lessonName;
        }

        public void setQuestionId(long questionId) {
            this.questionId = questionId;
        }

        public void setQuestionImg(String questionImg) {
            this.questionImg = questionImg;
        }

        public void setQuestionImgNoAnswer(String questionImgNoAnswer) {
            this.questionImgNoAnswer = questionImgNoAnswer;
        }

        public void setQuestionStatus(String questionStatus) {
            this.questionStatus = questionStatus;
        }

        public void setQuestionSubId(long questionSubId) {
            this.questionSubId = questionSubId;
        }

        public void setQuestionTypeName(String questionTypeName) {
            this.questionTypeName = questionTypeName;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * 按来源选择按钮文字：other 为 "3" 时看 questionStatus，为 "1" 或 "2" 时看 status
         */
        public String getVideoBtnText(String other){
            // Starts from the default label, so every path not matched below, including a null or
            // unknown other, returns 练一练.
            String txt = "练一练";
            // Putting the literal on the left keeps each check null-safe: a null other,
            // questionStatus or status simply fails the equals test instead of throwing.
            if("3".equals(other)){
                // This branch sets the same text as the default, so only questionStatus "3"
                // changes the result; e.g. other "3" with questionStatus "3" returns 订正, and with
                // "2" returns 练一练.
                if("1".equals(questionStatus) || "2".equals(questionStatus)){
                    txt = "练一练";
                }else if("3".equals(questionStatus)){
                    txt = "订正";
                }
            }else if("1".equals(other) || "2".equals(other)){
                if("0".equals(status)){
                    txt = "订正";
                }else if("1".equals(status)){
                    txt = "练一练";
                }
            }
            return txt;
        }
    }
}
