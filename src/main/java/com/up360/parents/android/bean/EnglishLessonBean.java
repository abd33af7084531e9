/*
 * Holds one English lesson's results, keyed by lesson and unit ids and names, in seven sections:
 * words, sentences, dialogs, extra sentences, fill-in-the-blank, word dictation and sentence
 * dictation. Each section has an average score, a finished flag and a list of items. Dialogs hold
 * HomeworkConversationBean items and every other list holds WordBean. All fields are public and
 * each getter or setter only reads or writes its one field, so direct field access and accessor
 * calls share the same state. No method computes a score or a flag; whatever fills the object
 * supplies them.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EnglishLessonBean implements Serializable{
    /**
     * Ids are long while names are plain Strings; the ids read 0 and the names null until set.
     */
    public long lessonId;
    public long unitId;
    public String lessonName;
    public String unitName;

    // 单词
    public int wordAvgScore =-1;
    /**
     * Null, not empty, until assigned; setWordList keeps the caller's list itself, so later
     * changes to that list show through here.
     */
    public ArrayList<WordBean> wordList;
    /**
     * Defaults to false; nothing here ties it to the score or the list, so a section can have
     * items and still read as unfinished.
     */
    public boolean isWordFinished;

    // 句子
    public int sentenceAvgScore =-1;
    public ArrayList<WordBean> sentenceList;
    public boolean isSentenceFinished;

    // 对话
    public int dialogAvgScore =-1;
    /**
     * The only list not of WordBean: dialog items are HomeworkConversationBean.
     */
    public ArrayList<HomeworkConversationBean> dialogList;
    public boolean isDialogFinished;

    // 课外拓展
    public int extraSentenceAvgScore =-1;
    /**
     * Extra sentences reuse WordBean, the same item type as words and sentences.
     */
    public ArrayList<WordBean> extraSentenceList;
    public boolean isExtraSentenceFinished;

    // 填空题
    public int wordFillAvgScore;
    public boolean isWordFillFinished;
    public ArrayList<WordBean> wordFillList;

    // 单词听写
    public int wordDictateAvgScore;
    public boolean isWordDictateFinished;
    public ArrayList<WordBean> wordDictateList;

    // 句子听写
    public int sentenceDictateAvgScore;
    public boolean isSentenceDictateFinished;
    public ArrayList<WordBean> sentenceDictateList;

    /**
     * Returns -1 when the dialog average was never set.
     */
    public int getDialogAvgScore() {
        return dialogAvgScore;
    }

    public ArrayList<HomeworkConversationBean> getDialogList() {
        return dialogList;
    }

    public int getExtraSentenceAvgScore() {
        return extraSentenceAvgScore;
    }

    public ArrayList<WordBean> getExtraSentenceList() {
        return extraSentenceList;
    }

    public long getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public int getSentenceAvgScore() {
        return sentenceAvgScore;
    }

    public int getSentenceDictateAvgScore() {
        return sentenceDictateAvgScore;
    }

    public ArrayList<WordBean> getSentenceDictateList() {
        return sentenceDictateList;
    }

    public ArrayList<WordBean> getSentenceList() {
        return sentenceList;
    }

    public long getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public int getWordAvgScore() {
        return wordAvgScore;
    }

    public int getWordDictateAvgScore() {
        return wordDictateAvgScore;
    }

    public ArrayList<WordBean> getWordDictateList() {
        return wordDictateList;
    }

    /**
     * Returns 0 when never set, since this field has no -1 start.
     */
    public int getWordFillAvgScore() {
        return wordFillAvgScore;
    }

    public ArrayList<WordBean> getWordFillList() {
        return wordFillList;
    }

    public ArrayList<WordBean> getWordList() {
        return wordList;
    }

    /**
     * Boolean getters keep the field's is-prefixed name, while their setters drop it, as in
     * setDialogFinished.
     */
    public boolean isDialogFinished() {
        return isDialogFinished;
    }

    public boolean isExtraSentenceFinished() {
        return isExtraSentenceFinished;
    }

    public boolean isSentenceDictateFinished() {
        return isSentenceDictateFinished;
    }

    public boolean isSentenceFinished() {
        return isSentenceFinished;
    }

    public boolean isWordDictateFinished() {
        return isWordDictateFinished;
    }

    public boolean isWordFillFinished() {
        return isWordFillFinished;
    }

    public boolean isWordFinished() {
        return isWordFinished;
    }

    public void setDialogAvgScore(int dialogAvgScore) {
        this.dialogAvgScore = dialogAvgScore;
    }

    public void setDialogFinished(boolean dialogFinished) {
        isDialogFinished = dialogFinished;
    }

    /**
     * Stores the given reference as is; passing null clears the dialog list.
     */
    public void setDialogList(ArrayList<HomeworkConversationBean> dialogList) {
        this.dialogList = dialogList;
    }

    public void setExtraSentenceAvgScore(int extraSentenceAvgScore) {
        this.extraSentenceAvgScore = extraSentenceAvgScore;
    }

    public void setExtraSentenceFinished(boolean extraSentenceFinished) {
        isExtraSentenceFinished = extraSentenceFinished;
    }

    public void setExtraSentenceList(ArrayList<WordBean> extraSentenceList) {
        this.extraSentenceList = extraSentenceList;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setSentenceAvgScore(int sentenceAvgScore) {
        this.sentenceAvgScore = sentenceAvgScore;
    }

    public void setSentenceDictateAvgScore(int sentenceDictateAvgScore) {
        this.sentenceDictateAvgScore = sentenceDictateAvgScore;
    }

    public void setSentenceDictateFinished(boolean sentenceDictateFinished) {
        isSentenceDictateFinished = sentenceDictateFinished;
    }

    public void setSentenceDictateList(ArrayList<WordBean> sentenceDictateList) {
        this.sentenceDictateList = sentenceDictateList;
    }

    public void setSentenceFinished(boolean sentenceFinished) {
        isSentenceFinished = sentenceFinished;
    }

    public void setSentenceList(ArrayList<WordBean> sentenceList) {
        this.sentenceList = sentenceList;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setWordAvgScore(int wordAvgScore) {
        this.wordAvgScore = wordAvgScore;
    }

    public void setWordDictateAvgScore(int wordDictateAvgScore) {
        this.wordDictateAvgScore = wordDictateAvgScore;
    }

    public void setWordDictateFinished(boolean wordDictateFinished) {
        isWordDictateFinished = wordDictateFinished;
    }

    public void setWordDictateList(ArrayList<WordBean> wordDictateList) {
        this.wordDictateList = wordDictateList;
    }

    public void setWordFillAvgScore(int wordFillAvgScore) {
        this.wordFillAvgScore = wordFillAvgScore;
    }

    public void setWordFillFinished(boolean wordFillFinished) {
        isWordFillFinished = wordFillFinished;
    }

    public void setWordFillList(ArrayList<WordBean> wordFillList) {
        this.wordFillList = wordFillList;
    }

    public void setWordFinished(boolean wordFinished) {
        isWordFinished = wordFinished;
    }

    public void setWordList(ArrayList<WordBean> wordList) {
        this.wordList = wordList;
    }
}
