/*
 * Plain serializable data holder: one outer object keeps a list of video entries. Each entry
 * carries media links, image size, subtitle and audio references, counters and flags, and two
 * nested lists of sentence and word items. No method computes anything: each getter returns its
 * field as is and each setter replaces it. Because every field is also public, code can read or
 * write the fields directly and bypass the accessors. toString walks down through the same
 * nesting, from entry to sentences and words.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Each nested type also implements Serializable, which Java serialization needs for every object
 * it reaches. No serialVersionUID is declared, so the JVM computes one from the class shape.
 * Adding, removing or renaming a member changes that value, and older serialized instances then
 * fail to load with InvalidClassException.
 */
public class DubbingShowData implements Serializable {
    /**
     * Null on a fresh instance, because there is no initializer. getVideos returns this same
     * reference rather than a copy, so changes made through the returned list show up here.
     */
    public List<VideosBean> videos;

    public List<VideosBean> getVideos() {
        return videos;
    }

    /**
     * Stores the given list reference as is, null included; no defensive copy is taken.
     */
    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    /**
     * One video entry. The class is static, so it holds no hidden reference to a DubbingShowData
     * and can be created and serialized on its own.
     */
    public static class VideosBean implements Serializable {
        public String avatar;
        public String backgroundMusicUrl;
        public String dubbingId;
        /**
         * Primitive int, so a fresh entry reads 0 rather than null and cannot express an absent
         * count.
         */
        public int flowers;
        public String image;
        /**
         * Width and height are kept as text, so any arithmetic needs parsing first. Integer
         * parsing throws NumberFormatException on non-numeric text.
         */
        public String imageHeight;
        public String imageWidth;
        /**
         * isFlower and isMark are strings, unlike the boolean isVip below, so they must be
         * compared as text rather than used in boolean logic.
         */
        public String isFlower;
        public String isMark;
        /**
         * A primitive boolean, so it reads false until it is set.
         */
        public boolean isVip;
        public String realName;
        /**
         * Defaults to 0 here, whereas the score in DubbingVideoInfo.VideoBean starts at -1. A zero
         * here therefore does not by itself tell a missing score from a real zero.
         */
        public int score;
        public long studentUserId;
        public String subtitleFile;
        /**
         * Held as unparsed text. Nothing in this type converts it to a number, unlike the
         * timestamp parsing in DubbingVideoInfo's sentence type.
         */
        public String time;
        public String userAudioUrl;
        public String videoId;
        public String videoIntro;
        public String videoLength;
        public String videoName;
        public String videoOrigin;
        public String videoSize;
        public String videoUrl;
        /**
         * Both lists stay null on a fresh entry. Code that iterates them must check for null
         * first, and toString prints them as null.
         */
        public List<SentencesBean> sentences;
        public List<WordsBean> words;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getBackgroundMusicUrl() {
            return backgroundMusicUrl;
        }

        public void setBackgroundMusicUrl(String backgroundMusicUrl) {
            this.backgroundMusicUrl = backgroundMusicUrl;
        }

        public String getDubbingId() {
            return dubbingId;
        }

        public void setDubbingId(String dubbingId) {
            this.dubbingId = dubbingId;
        }

        public int getFlowers() {
            return flowers;
        }

        public void setFlowers(int flowers) {
            this.flowers = flowers;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImageHeight() {
            return imageHeight;
        }

        public void setImageHeight(String imageHeight) {
            this.imageHeight = imageHeight;
        }

        public String getImageWidth() {
            return imageWidth;
        }

        public void setImageWidth(String imageWidth) {
            this.imageWidth = imageWidth;
        }

        public String getIsFlower() {
            return isFlower;
        }

        public void setIsFlower(String isFlower) {
            this.isFlower = isFlower;
        }

        public String getIsMark() {
            return isMark;
        }

        public void setIsMark(String isMark) {
            this.isMark = isMark;
        }

        /**
         * Boolean accessor for the isVip field, paired with setIsVip below.
         */
        public boolean isIsVip() {
            return isVip;
        }

        public void setIsVip(boolean isVip) {
            this.isVip = isVip;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public long getStudentUserId() {
            return studentUserId;
        }

        public void setStudentUserId(long studentUserId) {
            this.studentUserId = studentUserId;
        }

        public String getSubtitleFile() {
            return subtitleFile;
        }

        public void setSubtitleFile(String subtitleFile) {
            this.subtitleFile = subtitleFile;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getUserAudioUrl() {
            return userAudioUrl;
        }

        public void setUserAudioUrl(String userAudioUrl) {
            this.userAudioUrl = userAudioUrl;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getVideoIntro() {
            return videoIntro;
        }

        public void setVideoIntro(String videoIntro) {
            this.videoIntro = videoIntro;
        }

        public String getVideoLength() {
            return videoLength;
        }

        public void setVideoLength(String videoLength) {
            this.videoLength = videoLength;
        }

        public String getVideoName() {
            return videoName;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public String getVideoOrigin() {
            return videoOrigin;
        }

        public void setVideoOrigin(String videoOrigin) {
            this.videoOrigin = videoOrigin;
        }

        public String getVideoSize() {
            return videoSize;
        }

        public void setVideoSize(String videoSize) {
            this.videoSize = videoSize;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public List<SentencesBean> getSentences() {
            return sentences;
        }

        public void setSentences(List<SentencesBean> sentences) {
            this.sentences = sentences;
        }

        public List<WordsBean> getWords() {
            return words;
        }

        public void setWords(List<WordsBean> words) {
            this.words = words;
        }

        @Override
        public String toString() {
            // Strings are wrapped in single quotes, so a null string prints as 'null' and looks
            // the same as the text null. The two lists are appended through their own toString,
            // which for the standard list classes calls each element's toString, so the output
            // grows with the number of sentences and words.
            return "VideosBean{" +
                    "avatar='" + avatar + '\'' +
                    ", backgroundMusicUrl='" + backgroundMusicUrl + '\'' +
                    ", dubbingId='" + dubbingId + '\'' +
                    ", flowers=" + flowers +
                    ", image='" + image + '\'' +
                    ", imageHeight='" + imageHeight + '\'' +
                    ", imageWidth='" + imageWidth + '\'' +
                    ", isFlower='" + isFlower + '\'' +
                    ", isMark='" + isMark + '\'' +
                    ", isVip=" + isVip +
                    ", realName='" + realName + '\'' +
                    ", score=" + score +
                    ", studentUserId=" + studentUserId +
                    ", subtitleFile='" + subtitleFile + '\'' +
                    ", time='" + time + '\'' +
                    ", userAudioUrl='" + userAudioUrl + '\'' +
                    ", videoId='" + videoId + '\'' +
                    ", videoIntro='" + videoIntro + '\'' +
                    ", videoLength='" + videoLength + '\'' +
                    ", videoName='" + videoName + '\'' +
                    ", videoOrigin='" + videoOrigin + '\'' +
                    ", videoSize='" + videoSize + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", sentences=" + sentences +
                    ", words=" + words +
                    '}';
        }

        /**
         * One sentence item with six string fields. Unlike the sentence type in DubbingVideoInfo,
         * it has no time parsing, no numeric score and no default values.
         */
        public static class SentencesBean implements Serializable {
            /**
             * Both times stay raw text here; getEndTime and getStartTime return them unchanged.
             */
            public String endTime;
            public String explanation;
            public String scoreText;
            public String sentenceId;
            public String startTime;
            public String text;

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getExplanation() {
                return explanation;
            }

            public void setExplanation(String explanation) {
                this.explanation = explanation;
            }

            public String getScoreText() {
                return scoreText;
            }

            public void setScoreText(String scoreText) {
                this.scoreText = scoreText;
            }

            public String getSentenceId() {
                return sentenceId;
            }

            public void setSentenceId(String sentenceId) {
                this.sentenceId = sentenceId;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            @Override
            public String toString() {
                // Every field is printed quoted, so a null value appears as 'null'.
                return "SentencesBean{" +
                        "endTime='" + endTime + '\'' +
                        ", explanation='" + explanation + '\'' +
                        ", scoreText='" + scoreText + '\'' +
                        ", sentenceId='" + sentenceId + '\'' +
                        ", startTime='" + startTime + '\'' +
                        ", text='" + text + '\'' +
                        '}';
            }
        }

        /**
         * One word item. It has the same five fields as DubbingVideoInfo.VideoBean.WordsBean but
         * is a separate type, so instances of one cannot be assigned to the other and must be
         * copied field by field.
         */
        public static class WordsBean implements Serializable {
            /**
             * This field name also appears in the accessors getAndio/setAndio and in toString.
             * Renaming it changes those names and the computed serialVersionUID.
             */
            public String andio;
            public String explanation;
            public String scoreText;
            public String text;
            public String wordId;

            public String getAndio() {
                return andio;
            }

            public void setAndio(String andio) {
                this.andio = andio;
            }

            public String getExplanation() {
                return explanation;
            }

            public void setExplanation(String explanation) {
                this.explanation = explanation;
            }

            public String getScoreText() {
                return scoreText;
            }

            public void setScoreText(String scoreText) {
                this.scoreText = scoreText;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getWordId() {
                return wordId;
            }

            public void setWordId(String wordId) {
                this.wordId = wordId;
            }

            @Override
            public String toString() {
                // All five fields are printed quoted, nulls shown as 'null'.
                return "WordsBean{" +
                        "andio='" + andio + '\'' +
                        ", explanation='" + explanation + '\'' +
                        ", scoreText='" + scoreText + '\'' +
                        ", text='" + text + '\'' +
                        ", wordId='" + wordId + '\'' +
                        '}';
            }
        }
    }
}
