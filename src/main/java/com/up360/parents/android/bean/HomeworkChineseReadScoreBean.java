/*
 * Holds a Chinese reading's overall score and one ReadingAudiosBean per page. Each page carries
 * its text, model audio, length, score and local audio names. Every value except the page index is
 * a String, so scores and lengths must be parsed before any arithmetic. The nested class is static
 * and Serializable, so the pages serialize along with the score.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The score of a Chinese reading homework.
 */
public class HomeworkChineseReadScoreBean implements Serializable {

    /** One page of a Chinese reading homework: its text (a picture address), the model audio and the child's score. */
    public static class ReadingAudiosBean implements Serializable {
        private int index;
        private String text;
        private String audioPath;
        /**
         * Kept as text, so adding lengths needs Integer.parseInt or similar. A null or non-numeric
         * value makes that call throw NumberFormatException.
         */
        private String timeLength;
        /**
         * score and scoreText are separate Strings, and nothing here derives the text from the
         * score.
         */
        private String score;
        private String scoreText;
        private String source;
        /**
         * The two local names are kept apart from audioPath. Setting one never changes the others.
         */
        private String audioMd5Local;
        private String audioMd5LocalName;

        public int getIndex() { return index; }
        public void setIndex(int index) { this.index = index; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getAudioPath() { return audioPath; }
        public void setAudioPath(String audioPath) { this.audioPath = audioPath; }
        public String getTimeLength() { return timeLength; }
        public void setTimeLength(String timeLength) { this.timeLength = timeLength; }
        public String getScore() { return score; }
        public void setScore(String score) { this.score = score; }
        public String getScoreText() { return scoreText; }
        public void setScoreText(String scoreText) { this.scoreText = scoreText; }
        public String getSource() { return source; }
        public void setSource(String source) { this.source = source; }
        public String getAudioMd5Local() { return audioMd5Local; }
        public void setAudioMd5Local(String audioMd5Local) { this.audioMd5Local = audioMd5Local; }
        public String getAudioMd5LocalName() { return audioMd5LocalName; }
        public void setAudioMd5LocalName(String audioMd5LocalName) { this.audioMd5LocalName = audioMd5LocalName; }
    }

    /**
     * Null until set. The getter returns the stored list itself.
     */
    private ArrayList<ReadingAudiosBean> readingAudios;
    /** The whole reading's grade, "1" to "4", or "-1" while the marking is still pending. */
    private String score;

    /**
     * A String, so testing for "-1" must use equals. Only after that test can the value be read as
     * a grade from "1" to "4".
     */
    public String getScore() { return score; }

    public void setScore(String score) { this.score = score; }

    public ArrayList<ReadingAudiosBean> getReadingAudios() { return readingAudios; }

    public void setReadingAudios(ArrayList<ReadingAudiosBean> readingAudios) { this.readingAudios = readingAudios; }
}
