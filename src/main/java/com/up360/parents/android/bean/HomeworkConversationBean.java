/*
 * Holds one dialog exercise: its scores, its read and waiting flags, and the WordBean sentences
 * whose recordings HomeworkBean checks and collects. The accuracy, integrity and fluency accessors
 * override those of HomeworkPraxisScoreBean and use this class's own fields. As a result, calls
 * made through the base type read and write these values.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 听说评测
 */
public class HomeworkConversationBean extends HomeworkPraxisScoreBean implements Serializable {

    public static final long serialVersionUID = 1L;

    public int accuracy;

    public int integrity;

    public int fluency;

    public int overall;
    //是否已读
    public boolean isReaded;

    //听说作业是否正在评分中
    public boolean isWaitScore;

    /**
     * Read for each dialog by HomeworkBean.isFinishDialogHomework and getStudentEnglishAudioPaths.
     */
    public ArrayList<WordBean> sentenceList;

    public int overallForApp;



    public int getOverallForApp() {
        return overallForApp;
    }


    @Override
    public int getFluency() {
        return fluency;
    }


    @Override
    public void setFluency(int fluency) {
        this.fluency = fluency;
    }


    @Override
    public int getIntegrity() {
        return integrity;
    }


    @Override
    public void setIntegrity(int integrity) {
        this.integrity = integrity;
    }

    @Override
    public int getAccuracy() {
        return accuracy;
    }

    @Override
    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public int getOverall() {
        return overall;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }

    public boolean isReaded() {
        return isReaded;
    }

    /**
     * The parameter is named readed, so the plain assignment reaches the field without needing
     * this.
     */
    public void setReaded(boolean readed) {
        isReaded = readed;
    }

    public boolean isWaitScore() {
        return isWaitScore;
    }

    public void setWaitScore(boolean waitScore) {
        isWaitScore = waitScore;
    }

    public ArrayList<WordBean> getSentenceList() {
        return sentenceList;
    }

    public void setSentenceList(ArrayList<WordBean> sentenceList) {
        this.sentenceList = sentenceList;
    }

    public void setOverallForApp(int overallForApp) {
        this.overallForApp = overallForApp;
    }
}
