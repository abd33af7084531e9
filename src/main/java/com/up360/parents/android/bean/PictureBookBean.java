/*
 * Carries one picture book as a reply gives it: scalar details, then three lists of topics, pages
 * and words. Each page is the nested PictureBookPageBean, which pairs an image and an audio with
 * their sizes, the text, an explanation and four md5 name and path strings. Every member is a
 * public field with a plain getter and setter, and no method parses, checks or derives anything.
 * isFree, rewardFlag, readFlag, answerFlag, screenType and showTextFlag are Strings rather than
 * booleans, so any test on them compares text, and they are null when absent.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A picture book.
 */
public class PictureBookBean implements Serializable {
    /**
     * A primitive long, so a book sent without an id reads 0.
     */
    public long bookId;
    public String bookName;
    public String image;
    public String gradeTermStr;
    public String isFree;
    /**
     * ints that read 0 when absent, which cannot be told apart from a real score or count of 0.
     */
    public int score;
    public int errorCnt;
    public String rewardFlag;
    public String readFlag;
    public String answerFlag;
    public String screenType;
    public String showTextFlag;
    /**
     * Kept apart from bookWords: nothing here keeps it equal to that list's size, so setting one
     * leaves the other unchanged.
     */
    public int vocabularyNum;
    /**
     * All three lists are null until set, and each setter keeps the caller's reference, so edits
     * to that list after the call show here too.
     */
    public ArrayList<TopicBean> topics;
    public ArrayList<PictureBookPageBean> bookPages;
    public ArrayList<WordBean> bookWords;

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getGradeTermStr() {
        return gradeTermStr;
    }

    public void setGradeTermStr(String gradeTermStr) {
        this.gradeTermStr = gradeTermStr;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getErrorCnt() {
        return errorCnt;
    }

    public void setErrorCnt(int errorCnt) {
        this.errorCnt = errorCnt;
    }

    public String getRewardFlag() {
        return rewardFlag;
    }

    public void setRewardFlag(String rewardFlag) {
        this.rewardFlag = rewardFlag;
    }

    public String getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }

    public String getAnswerFlag() {
        return answerFlag;
    }

    public void setAnswerFlag(String answerFlag) {
        this.answerFlag = answerFlag;
    }

    public String getScreenType() {
        return screenType;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public String getShowTextFlag() {
        return showTextFlag;
    }

    public void setShowTextFlag(String showTextFlag) {
        this.showTextFlag = showTextFlag;
    }

    public int getVocabularyNum() {
        return vocabularyNum;
    }

    public void setVocabularyNum(int vocabularyNum) {
        this.vocabularyNum = vocabularyNum;
    }

    public ArrayList<TopicBean> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<TopicBean> topics) {
        this.topics = topics;
    }

    public ArrayList<PictureBookPageBean> getBookPages() {
        return bookPages;
    }

    public void setBookPages(ArrayList<PictureBookPageBean> bookPages) {
        this.bookPages = bookPages;
    }

    public ArrayList<WordBean> getBookWords() {
        return bookWords;
    }

    public void setBookWords(ArrayList<WordBean> bookWords) {
        this.bookWords = bookWords;
    }

    /**
     * Static nested, so it holds no reference to an outer PictureBookBean and serializes on its
     * own.
     */
    public static class PictureBookPageBean implements Serializable {
        public String image;
        public String audio;
        /**
         * longs, so sizes past the int range still fit. Both read 0 when absent.
         */
        public long imageSize;
        public long audioSize;
        public String text;
        public String explanation;
        /**
         * Four separate strings. Nothing here computes them from image or audio, so setImage and
         * setAudio leave them unchanged.
         */
        public String md5ImageName;
        public String md5ImagePath;
        public String md5AudioName;
        public String md5AudioPath;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public long getImageSize() {
            return imageSize;
        }

        public void setImageSize(long imageSize) {
            this.imageSize = imageSize;
        }

        public long getAudioSize() {
            return audioSize;
        }

        public void setAudioSize(long audioSize) {
            this.audioSize = audioSize;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getExplanation() {
            return explanation;
        }

        public void setExplanation(String explanation) {
            this.explanation = explanation;
        }

        public String getMd5ImageName() {
            return md5ImageName;
        }

        public void setMd5ImageName(String md5ImageName) {
            this.md5ImageName = md5ImageName;
        }

        public String getMd5ImagePath() {
            return md5ImagePath;
        }

        public void setMd5ImagePath(String md5ImagePath) {
            this.md5ImagePath = md5ImagePath;
        }

        public String getMd5AudioName() {
            return md5AudioName;
        }

        public void setMd5AudioName(String md5AudioName) {
            this.md5AudioName = md5AudioName;
        }

        public String getMd5AudioPath() {
            return md5AudioPath;
        }

        public void setMd5AudioPath(String md5AudioPath) {
            this.md5AudioPath = md5AudioPath;
        }
    }
}
