/*
 * A flat, Serializable record for one character, with ids, reading, shape, usage text, flags and
 * media, plus two lists of CharacterExtraBean. Nearly every field is a string, including flags
 * such as favFlag, learned and handworkFlag, so callers compare values rather than test booleans.
 * Fields are public and also have accessors that only read and assign.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One Chinese character with everything its study pages show: reading, strokes, examples.
 */
public class CharacterSingleBean implements Serializable {
    /**
     * lessonWordId and lessonId are longs that read 0 when never set, so 0 cannot be told apart
     * from a missing id.
     */
    public long lessonWordId;
    public long lessonId;
    public String wordName;
    public String pinyin;
    public String pinyinSpell;
    public String radicals;
    /**
     * strokesNum is an int kept apart from stroke and strokeData; nothing here checks that they
     * agree.
     */
    public int strokesNum;
    public String structureName;
    /**
     * stroke, strokeData, medianData, medianParts and strokeAudios are kept as raw strings; any
     * structure inside them is read by callers, not by this class.
     */
    public String stroke;
    public String writingTips;
    /**
     * phrases, sentencesClass and sentencesExtra are each a single string, so any several entries
     * held in one must be split by the caller.
     */
    public String phrases;
    public String sentencesClass;
    public String sentencesExtra;
    /**
     * favFlag and learned are strings that stay null when unset; calling equals on a null one
     * throws NullPointerException.
     */
    public String favFlag;
    public String learned;
    public String audio;
    public String strokeData;
    public String medianData;
    public String medianParts;
    public String handworkFlag;
    public String strokeAudios;
    /**
     * extList and extLessonList are independent lists of the same type, each null until set;
     * serializing this bean also serializes every CharacterExtraBean in both.
     */
    public ArrayList<CharacterExtraBean> extList;
    public ArrayList<CharacterExtraBean> extLessonList;

    public long getLessonWordId() {
        return lessonWordId;
    }

    public void setLessonWordId(long lessonWordId) {
        this.lessonWordId = lessonWordId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public String getWordName() {
        return wordName;
    }

    public void setWordName(String wordName) {
        this.wordName = wordName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyinSpell() {
        return pinyinSpell;
    }

    public void setPinyinSpell(String pinyinSpell) {
        this.pinyinSpell = pinyinSpell;
    }

    public String getRadicals() {
        return radicals;
    }

    public void setRadicals(String radicals) {
        this.radicals = radicals;
    }

    public int getStrokesNum() {
        return strokesNum;
    }

    public void setStrokesNum(int strokesNum) {
        this.strokesNum = strokesNum;
    }

    public String getStructureName() {
        return structureName;
    }

    public void setStructureName(String structureName) {
        this.structureName = structureName;
    }

    public String getStroke() {
        return stroke;
    }

    public void setStroke(String stroke) {
        this.stroke = stroke;
    }

    public String getWritingTips() {
        return writingTips;
    }

    public void setWritingTips(String writingTips) {
        this.writingTips = writingTips;
    }

    public String getPhrases() {
        return phrases;
    }

    public void setPhrases(String phrases) {
        this.phrases = phrases;
    }

    public String getSentencesClass() {
        return sentencesClass;
    }

    public void setSentencesClass(String sentencesClass) {
        this.sentencesClass = sentencesClass;
    }

    public String getSentencesExtra() {
        return sentencesExtra;
    }

    public void setSentencesExtra(String sentencesExtra) {
        this.sentencesExtra = sentencesExtra;
    }

    public String getFavFlag() {
        return favFlag;
    }

    public void setFavFlag(String favFlag) {
        this.favFlag = favFlag;
    }

    public String getLearned() {
        return learned;
    }

    public void setLearned(String learned) {
        this.learned = learned;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getStrokeData() {
        return strokeData;
    }

    public void setStrokeData(String strokeData) {
        this.strokeData = strokeData;
    }

    public String getMedianData() {
        return medianData;
    }

    public void setMedianData(String medianData) {
        this.medianData = medianData;
    }

    public String getMedianParts() {
        return medianParts;
    }

    public void setMedianParts(String medianParts) {
        this.medianParts = medianParts;
    }

    public String getHandworkFlag() {
        return handworkFlag;
    }

    public void setHandworkFlag(String handworkFlag) {
        this.handworkFlag = handworkFlag;
    }

    public String getStrokeAudios() {
        return strokeAudios;
    }

    public void setStrokeAudios(String strokeAudios) {
        this.strokeAudios = strokeAudios;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this bean.
     */
    public ArrayList<CharacterExtraBean> getExtList() {
        return extList;
    }

    public void setExtList(ArrayList<CharacterExtraBean> extList) {
        this.extList = extList;
    }

    public ArrayList<CharacterExtraBean> getExtLessonList() {
        return extLessonList;
    }

    public void setExtLessonList(ArrayList<CharacterExtraBean> extLessonList) {
        this.extLessonList = extLessonList;
    }

    /**
     * One extra entry: a type name, its content text and an image, all strings, any of which may
     * be null; it is Serializable because it travels inside the enclosing bean's lists.
     */
    public static class CharacterExtraBean implements Serializable {
        public String typeName;
        public String content;
        public String image;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
