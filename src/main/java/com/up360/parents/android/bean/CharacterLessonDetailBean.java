/*
 * Describes one lesson of characters: its ids and names, a word type, a reward flag, a score and
 * two lists of CharacterDetailBean. Because it is Serializable, each CharacterDetailBean in both
 * lists is serialized with it and must be serializable too.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CharacterLessonDetailBean implements Serializable {
    public long lessonId;
    public String lessonName;
    public String bookName;
    public String gradeTermStr;
    public int wordType;
    /**
     * rewardFlag is a string that stays null when unset, while score is an int that reads 0 when
     * unset.
     */
    public String rewardFlag;
    public int score;
    /**
     * words and wordList are two separate lists of the same element type, each with its own
     * accessors; setting one never touches the other, and either may be null.
     */
    public ArrayList<CharacterDetailBean> words;
    public ArrayList<CharacterDetailBean> wordList;

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getGradeTermStr() {
        return gradeTermStr;
    }

    public void setGradeTermStr(String gradeTermStr) {
        this.gradeTermStr = gradeTermStr;
    }

    public int getWordType() {
        return wordType;
    }

    public void setWordType(int wordType) {
        this.wordType = wordType;
    }

    public String getRewardFlag() {
        return rewardFlag;
    }

    public void setRewardFlag(String rewardFlag) {
        this.rewardFlag = rewardFlag;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public ArrayList<CharacterDetailBean> getWords() {
        return words;
    }

    public void setWords(ArrayList<CharacterDetailBean> words) {
        this.words = words;
    }

    public ArrayList<CharacterDetailBean> getWordList() {
        return wordList;
    }

    public void setWordList(ArrayList<CharacterDetailBean> wordList) {
        this.wordList = wordList;
    }
}
