/*
 * Describes one entry keyed by lessonWordId, holding its text, pinyin, lesson, book and favId,
 * plus a lessonFlag. It implements Serializable, and every field is a primitive or a String, so
 * whole instances serialize without extra work.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class CharacterDetailBean implements Serializable {
    public long lessonWordId;
    public String wordName;
    public String pinyin;
    public long lessonId;
    public String lessonName;
    /**
     * learned is a string rather than a boolean, so callers must compare its text; null means it
     * was never set.
     */
    public String learned;
    public int wordRequired;
    /**
     * A long with no separate marker for absence, so an unset favId reads 0.
     */
    public long favId;
    public String bookName;
    /**
     * The explicit false is the same as the language default. This is the only field with an
     * initializer, and it is read through isLessonFlag rather than a get-prefixed getter.
     */
    public boolean lessonFlag = false;

    public String getBookName() {
        return bookName;
    }

    public long getFavId() {
        return favId;
    }

    public String getLearned() {
        return learned;
    }

    public long getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public long getLessonWordId() {
        return lessonWordId;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getWordName() {
        return wordName;
    }

    public int getWordRequired() {
        return wordRequired;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setFavId(long favId) {
        this.favId = favId;
    }

    public void setLearned(String learned) {
        this.learned = learned;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setLessonWordId(long lessonWordId) {
        this.lessonWordId = lessonWordId;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setWordName(String wordName) {
        this.wordName = wordName;
    }

    public void setWordRequired(int wordRequired) {
        this.wordRequired = wordRequired;
    }

    public boolean isLessonFlag() {
        return lessonFlag;
    }

    public void setLessonFlag(boolean lessonFlag) {
        this.lessonFlag = lessonFlag;
    }
}
