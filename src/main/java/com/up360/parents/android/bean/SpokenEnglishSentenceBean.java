/*
 * Holds one spoken-English sentence or word record: its text, reference and user audio references,
 * scores, and ids that tie it to a lesson, content list, contest paper or object. The type nests
 * itself: scoreList holds one scoring record and wordList holds per-word records, so one sentence
 * can carry its word breakdown. Every member is a plain field with a getter and setter and no
 * checks, so nulls and zero defaults pass through unchanged. Because it implements Serializable,
 * any RewardBean or ScoreArrBean that is set must also be serializable, or Java serialization of
 * the bean fails.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SpokenEnglishSentenceBean implements Serializable {
    private String id;
    private String text;
    private String scoreText;
    private String explanation;
    private String sysAudio;
    private String sysAudioMd5Local;
    /**
     * Stored as text, like score below, so any arithmetic needs the caller to parse it and handle
     * null or non-numeric values.
     */
    private String length;
    private String score;
    private String hintMsg;
    private String userAudio;
    private String tempAudioFileName;
    private long timeStamp;//计时
    private String type;
    private String userAudioMd5Local;
    private String userAudioMd5LocalFull;
    /**
     * Kept apart from sysAudio and sysAudioMd5Local; no code in this class keeps these fields in
     * step with each other.
     */
    private String sysAudioMd5LocalFull;
    private String date;
    private long contentListId;//课文的contentListId
    private long lessonId;//课文的lessonId
    /**
     * Despite the list-like name this is a single nested bean, not a collection, and it is null
     * until set.
     */
    private SpokenEnglishSentenceBean scoreList;
    /**
     * Null until set; the getter hands back this same list, so changes a caller makes to it change
     * this bean's contents.
     */
    private ArrayList<SpokenEnglishSentenceBean> wordList;
    /**
     * These int scores default to 0 when never set, which cannot be told apart from a real score
     * of 0.
     */
    private int accuracy;//准确性
    private int fluency;//流利程度
    //完整程度
    private int integrity;
    //口语交际的objectId
    private long objectId;
    //口语竞赛试卷id
    private long contestListId;
    private String tipId;
    private String state;

    private String serviceCode;//服务代码
    /**
     * Held as a string rather than a boolean, so callers must compare it with the exact text the
     * data uses.
     */
    private String isVip;//是否是vip服务
    private String rewardFlag;//奖励标志
    /**
     * Null until set; callers should check rewardFlag or null before reading it.
     */
    private RewardBean reward;//奖励对象
    private String correct;

    private String module;//场景
    private ScoreArrBean scoreArr;//显示分数那部分数据

    /**
     * Only an explicit setSubmitScoreFailed(true) marks a failure.
     */
    private boolean submitScoreFailed;//false为提交分数成功,默认是成功的

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getScoreText() {
        return scoreText;
    }

    public void setScoreText(String scoreText) {
        this.scoreText = scoreText;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getSysAudio() {
        return sysAudio;
    }

    public void setSysAudio(String sysAudio) {
        this.sysAudio = sysAudio;
    }

    public String getSysAudioMd5Local() {
        return sysAudioMd5Local;
    }

    public void setSysAudioMd5Local(String sysAudioMd5Local) {
        this.sysAudioMd5Local = sysAudioMd5Local;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getHintMsg() {
        return hintMsg;
    }

    public void setHintMsg(String hintMsg) {
        this.hintMsg = hintMsg;
    }

    public String getUserAudio() {
        return userAudio;
    }

    public void setUserAudio(String userAudio) {
        this.userAudio = userAudio;
    }

    public String getTempAudioFileName() {
        return tempAudioFileName;
    }

    public void setTempAudioFileName(String tempAudioFileName) {
        this.tempAudioFileName = tempAudioFileName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserAudioMd5Local() {
        return userAudioMd5Local;
    }

    public void setUserAudioMd5Local(String userAudioMd5Local) {
        this.userAudioMd5Local = userAudioMd5Local;
    }

    public String getUserAudioMd5LocalFull() {
        return userAudioMd5LocalFull;
    }

    public void setUserAudioMd5LocalFull(String userAudioMd5LocalFull) {
        this.userAudioMd5LocalFull = userAudioMd5LocalFull;
    }

    public String getSysAudioMd5LocalFull() {
        return sysAudioMd5LocalFull;
    }

    public void setSysAudioMd5LocalFull(String sysAudioMd5LocalFull) {
        this.sysAudioMd5LocalFull = sysAudioMd5LocalFull;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getContentListId() {
        return contentListId;
    }

    public void setContentListId(long contentListId) {
        this.contentListId = contentListId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    /**
     * Returns the nested bean itself, so changes to it change this bean's data.
     */
    public SpokenEnglishSentenceBean getScoreList() {
        return scoreList;
    }

    public void setScoreList(SpokenEnglishSentenceBean scoreList) {
        this.scoreList = scoreList;
    }

    public ArrayList<SpokenEnglishSentenceBean> getWordList() {
        return wordList;
    }

    public void setWordList(ArrayList<SpokenEnglishSentenceBean> wordList) {
        this.wordList = wordList;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public int getFluency() {
        return fluency;
    }

    public void setFluency(int fluency) {
        this.fluency = fluency;
    }

    public int getIntegrity() {
        return integrity;
    }

    public void setIntegrity(int integrity) {
        this.integrity = integrity;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public long getContestListId() {
        return contestListId;
    }

    public void setContestListId(long contestListId) {
        this.contestListId = contestListId;
    }

    public String getTipId() {
        return tipId;
    }

    public void setTipId(String tipId) {
        this.tipId = tipId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getRewardFlag() {
        return rewardFlag;
    }

    public void setRewardFlag(String rewardFlag) {
        this.rewardFlag = rewardFlag;
    }

    public RewardBean getReward() {
        return reward;
    }

    public void setReward(RewardBean reward) {
        this.reward = reward;
    }

    public String getCorrect() {
        return correct;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public ScoreArrBean getScoreArr() {
        return scoreArr;
    }

    public void setScoreArr(ScoreArrBean scoreArr) {
        this.scoreArr = scoreArr;
    }

    public boolean isSubmitScoreFailed() {
        return submitScoreFailed;
    }

    /**
     * Passing false clears an earlier failure; no other method in this class changes the flag.
     */
    public void setSubmitScoreFailed(boolean submitScoreFailed) {
        this.submitScoreFailed = submitScoreFailed;
    }
}
