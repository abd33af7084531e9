/*
 * Gathers in one object the current book, unit and lesson beans, word and wrong-click counts,
 * today's and task click counts, an award status, and several settings kept as Strings. Nothing
 * here links the counts to each other or to the nested beans, and each value is stored exactly as
 * set. It is Serializable without a declared serialVersionUID, so its stream form depends on every
 * member, and any change invalidates older streams.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class ReadingMachineHomeBean implements Serializable{
    public BookBean book;
    public LessonBean lesson;
    public UnitBean unit;
    /**
     * The int counts default to 0 when never set, so an absent value and a real zero cannot be
     * told apart.
     */
    public int wordsCount;
    public int clickBarWrongCount;
    public String conf;
    public String channel;
    public String serviceCode;
    /**
     * isFree and isVip are Strings rather than booleans: callers must compare their text, and an
     * unset value is null.
     */
    public String isFree;
    public String isVip;
    /**
     * todayClickCount and taskClickCount are independent values; nothing here derives one from the
     * other or checks that today's count stays within the task count.
     */
    public int todayClickCount;
    public int taskClickCount;
    public String todayAwardStatus;

    public BookBean getBook() {
        return book;
    }

    public String getChannel() {
        return channel;
    }

    public int getClickBarWrongCount() {
        return clickBarWrongCount;
    }

    public String getConf() {
        return conf;
    }

    public String getIsFree() {
        return isFree;
    }

    public String getIsVip() {
        return isVip;
    }

    public LessonBean getLesson() {
        return lesson;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public int getTaskClickCount() {
        return taskClickCount;
    }

    public String getTodayAwardStatus() {
        return todayAwardStatus;
    }

    public int getTodayClickCount() {
        return todayClickCount;
    }

    public UnitBean getUnit() {
        return unit;
    }

    public int getWordsCount() {
        return wordsCount;
    }

    public void setBook(BookBean book) {
        this.book = book;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClickBarWrongCount(int clickBarWrongCount) {
        this.clickBarWrongCount = clickBarWrongCount;
    }

    public void setConf(String conf) {
        this.conf = conf;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setLesson(LessonBean lesson) {
        this.lesson = lesson;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setTaskClickCount(int taskClickCount) {
        this.taskClickCount = taskClickCount;
    }

    public void setTodayAwardStatus(String todayAwardStatus) {
        this.todayAwardStatus = todayAwardStatus;
    }

    public void setTodayClickCount(int todayClickCount) {
        this.todayClickCount = todayClickCount;
    }

    public void setUnit(UnitBean unit) {
        this.unit = unit;
    }

    public void setWordsCount(int wordsCount) {
        this.wordsCount = wordsCount;
    }
}
