/*
 * Holds summary figures for strengthen practice: question, error and exercise counts, an accuracy
 * value, and the two counters doCorrectorStrengLastWeek and randomCorrectorStrengNum. It also
 * holds a list of StrengthenExerciseListBean records, each with a title, time text, completion id,
 * and question and error counts. All values sit in public fields with direct accessors. Nothing is
 * computed here, so accuracy is not derived from errorQuestion and questionNum.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable with no declared serialVersionUID. Its nested StrengthenExerciseListBean is also
 * Serializable, so a non-empty myStrengthenExerciseList can be serialized with it.
 */
public class StrengthenPracticeBean implements Serializable {

    /**
     * doCorrectorStrengLastWeek : 1
     * randomCorrectorStrengNum : 0
     * myStrengthenExerciseList : [{"errorQuestion":0,"title":"长度单位练习卷","exerciseTime":"2018-01-19 11:03 ","completeId":8249,"questionNum":10},{"errorQuestion":0,"title":"长度单位中考考场大乱斗","exerciseTime":"2018-01-19 11:02 ","completeId":8247,"questionNum":10},{"errorQuestion":0,"title":"图形世界超市大挑战","exerciseTime":"2018-01-19 11:00 ","completeId":8245,"questionNum":15},{"errorQuestion":0,"title":"认识厘米与毫米","exerciseTime":"2018-01-19 10:58 ","completeId":8243,"questionNum":20},{"errorQuestion":0,"title":"图形的运动歼灭战","exerciseTime":"2018-01-19 10:56 ","completeId":8241,"questionNum":16},{"errorQuestion":0,"title":"点、线、面的游戏之家","exerciseTime":"2018-01-19 10:54 ","completeId":8239,"questionNum":17},{"errorQuestion":0,"title":"再识图形","exerciseTime":"2018-01-19 10:52 ","completeId":8237,"questionNum":20},{"errorQuestion":0,"title":"认识几何图形","exerciseTime":"2018-01-19 10:50 ","completeId":8235,"questionNum":16},{"errorQuestion":0,"title":"时分秒练习과자 가게","exerciseTime":"2018-01-18 02:07 ","completeId":8178,"questionNum":6},{"errorQuestion":0,"title":"时分秒练习과자 가게","exerciseTime":"2018-01-18 02:04 ","completeId":8177,"questionNum":2}]
     * errorQuestion : 13
     * exerciseNum : 10
     * accuracy : 68.2
     * questionNum : 100
     */

    public int doCorrectorStrengLastWeek;
    /**
     * Both counters are plain ints that read 0 when absent, so an absent value looks the same as a
     * real zero.
     */
    public int randomCorrectorStrengNum;
    public int errorQuestion;
    public int exerciseNum;
    /**
     * accuracy is a String, so a value like the sample's 68.2 stays text and must be parsed before
     * any arithmetic. Float.parseFloat throws on null (NullPointerException) and on non-numeric
     * text (NumberFormatException).
     */
    public String accuracy;
    public int questionNum;
    /**
     * This list is null until set. The setter stores the caller's list reference, so edits to that
     * list are visible through the getter.
     */
    public ArrayList<StrengthenExerciseListBean> myStrengthenExerciseList;

    public String getAccuracy() {
        return accuracy;
    }

    public int getDoCorrectorStrengLastWeek() {
        return doCorrectorStrengLastWeek;
    }

    public int getErrorQuestion() {
        return errorQuestion;
    }

    public int getExerciseNum() {
        return exerciseNum;
    }

    public ArrayList<StrengthenExerciseListBean> getMyStrengthenExerciseList() {
        return myStrengthenExerciseList;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public int getRandomCorrectorStrengNum() {
        return randomCorrectorStrengNum;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setDoCorrectorStrengLastWeek(int doCorrectorStrengLastWeek) {
        this.doCorrectorStrengLastWeek = doCorrectorStrengLastWeek;
    }

    public void setErrorQuestion(int errorQuestion) {
        this.errorQuestion = errorQuestion;
    }

    public void setExerciseNum(int exerciseNum) {
        this.exerciseNum = exerciseNum;
    }

    public void setMyStrengthenExerciseList(ArrayList<StrengthenExerciseListBean> myStrengthenExerciseList) {
        this.myStrengthenExerciseList = myStrengthenExerciseList;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public void setRandomCorrectorStrengNum(int randomCorrectorStrengNum) {
        this.randomCorrectorStrengNum = randomCorrectorStrengNum;
    }

    /**
     * A static nested class that implements Serializable; see the note on the enclosing
     * class.
     */
    public static class StrengthenExerciseListBean implements Serializable {
        /**
         * errorQuestion : 0
         * title : 长度单位练习卷
         * exerciseTime : 2018-01-19 11:03
         * completeId : 8249
         * questionNum : 10
         */

        public int errorQuestion;
        public String title;
        /**
         * exerciseTime is raw text. The sample values end with a trailing space, so trim it before
         * parsing or comparing.
         */
        public String exerciseTime;
        /**
         * completeId is a long, and nothing here enforces ordering or uniqueness.
         */
        public long completeId;
        /**
         * questionNum and errorQuestion are independent ints, and nothing checks that errors stay
         * within the question count. A correct count taken as questionNum minus errorQuestion (for
         * example 10 − 0 = 10) therefore relies on the data.
         */
        public int questionNum;

        public long getCompleteId() {
            return completeId;
        }

        public int getErrorQuestion() {
            return errorQuestion;
        }

        public String getExerciseTime() {
            return exerciseTime;
        }

        public int getQuestionNum() {
            return questionNum;
        }

        public String getTitle() {
            return title;
        }

        public void setCompleteId(long completeId) {
            this.completeId = completeId;
        }

        public void setErrorQuestion(int errorQuestion) {
            this.errorQuestion = errorQuestion;
        }

        public void setExerciseTime(String exerciseTime) {
            this.exerciseTime = exerciseTime;
        }

        public void setQuestionNum(int questionNum) {
            this.questionNum = questionNum;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
