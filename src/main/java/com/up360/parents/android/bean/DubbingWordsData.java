/*
 * Holds the word list of one dubbing video together with its channel, conf, data server and free
 * and VIP flags, as Serializable data with plain getters and setters and no other logic. The
 * nested WordsBean carries a word's text, explanation, system and user audio URLs, audio length
 * and scoring fields. It differs from DubbingVideoShowResourceInfo.VideoBean.WordsBean in holding
 * wordId as a long and in having no toString.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.List;

public class DubbingWordsData implements Serializable{

    public String channel;
    public String conf;
    public String dataServer;
    public boolean isFree;
    public boolean isVip;
    public String videoId;
    public List<WordsBean> words;

    public String getChannel() {
        return channel;
    }

    public String getConf() {
        return conf;
    }

    public String getDataServer() {
        return dataServer;
    }

    /**
     * The getter names repeat the is prefix because the boolean fields are themselves named isFree
     * and isVip.
     */
    public boolean isIsFree() {
        return isFree;
    }

    public boolean isIsVip() {
        return isVip;
    }

    public String getVideoId() {
        return videoId;
    }

    public List<WordsBean> getWords() {
        return words;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setConf(String conf) {
        this.conf = conf;
    }

    public void setDataServer(String dataServer) {
        this.dataServer = dataServer;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setWords(List<WordsBean> words) {
        this.words = words;
    }

    /**
     * Neither class in this file overrides toString, so printing one shows only Object's default
     * class name and hash code.
     */
    public static class WordsBean implements Serializable{

        public int audioLength;
        public String errMsg;
        public String explanation;
        public int flag;
        /**
         * Starts at -1; setScore stores any int as given, with no string parsing, unlike the
         * sentence bean in DubbingVideoShowResourceInfo.
         */
        public int score=-1;
        /**
         * Raw string; nothing here splits or parses it.
         */
        public String scoreList;
        public String scoreText;
        public String sysAudioUrl;
        public String text;
        public String userAudioUrl;
        /**
         * As a long, wordId reads 0 when never set, while the string fields read null.
         */
        public long wordId;

        public int getAudioLength() {
            return audioLength;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public String getExplanation() {
            return explanation;
        }

        public int getFlag() {
            return flag;
        }

        public int getScore() {
            return score;
        }

        public String getScoreList() {
            return scoreList;
        }

        public String getScoreText() {
            return scoreText;
        }

        public String getSysAudioUrl() {
            return sysAudioUrl;
        }

        public String getText() {
            return text;
        }

        public String getUserAudioUrl() {
            return userAudioUrl;
        }

        public long getWordId() {
            return wordId;
        }

        public void setAudioLength(int audioLength) {
            this.audioLength = audioLength;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }

        public void setExplanation(String explanation) {
            this.explanation = explanation;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setScoreList(String scoreList) {
            this.scoreList = scoreList;
        }

        public void setScoreText(String scoreText) {
            this.scoreText = scoreText;
        }

        public void setSysAudioUrl(String sysAudioUrl) {
            this.sysAudioUrl = sysAudioUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUserAudioUrl(String userAudioUrl) {
            this.userAudioUrl = userAudioUrl;
        }

        public void setWordId(long wordId) {
            this.wordId = wordId;
        }
    }
}
