/*
 * Holds one dubbing video's details and, in its sentence type, converts subtitle timestamps to
 * milliseconds. The outer object keeps channel, conf and dataServer text, free and VIP flags, and
 * one VideoBean. The VideoBean holds media links, image size, a score, and lists of sentences and
 * words. The sentence type is the only part with logic: its start and end times are stored as text
 * but read back as millisecond ints through getTime, and its score is set from text, with empty
 * text meaning -1.
 */
package com.up360.parents.android.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import unnamed.ScoreWordList;

/**
 * Like the other beans, this class declares no serialVersionUID, so changing its members changes
 * the computed value and breaks loading of earlier serialized instances.
 */
public class DubbingVideoInfo implements Serializable {

    public String channel;
    public String conf;
    public String dataServer;
    /**
     * isFree and isVip are primitive booleans and read false until set; their getters are isIsFree
     * and isIsVip.
     */
    public boolean isFree;
    public boolean isVip;
    /**
     * Null on a fresh instance; toString then prints video=null.
     */
    public VideoBean video;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getConf() {
        return conf;
    }

    public void setConf(String conf) {
        this.conf = conf;
    }

    public String getDataServer() {
        return dataServer;
    }

    public void setDataServer(String dataServer) {
        this.dataServer = dataServer;
    }

    public boolean isIsFree() {
        return isFree;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    public boolean isIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    @Override
    public String toString() {
        return "DubbingVideoInfo{" +
                "channel='" + channel + '\'' +
                ", conf='" + conf + '\'' +
                ", dataServer='" + dataServer + '\'' +
                ", isFree=" + isFree +
                ", isVip=" + isVip +
                ", video=" + video +
                '}';
    }

    public static class VideoBean implements Serializable {
        public String backgroundMusicUrl;
        public String createTime;
        public int flowers;
        public String image;
        public String imageHeight;
        public String imageWidth;
        /**
         * Starts at -1 instead of 0, so a fresh VideoBean can be told apart from one whose score
         * was set to 0. setScore here takes an int and does no parsing.
         */
        public int score = -1;
        public String subtitleFile;
        public String userAudioUrl;
        public String videoId;
        public String videoIntro;
        public String videoLength;
        public String videoName;
        public String videoOrigin;
        public String videoSize;
        public String videoUrl;
        /**
         * Both lists stay null until set. toString appends them through their own toString, which
         * prints each element.
         */
        public List<SentencesBean> sentences;
        public List<WordsBean> words;

        public String getBackgroundMusicUrl() {
            return backgroundMusicUrl;
        }

        public void setBackgroundMusicUrl(String backgroundMusicUrl) {
            this.backgroundMusicUrl = backgroundMusicUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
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

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getSubtitleFile() {
            return subtitleFile;
        }

        public void setSubtitleFile(String subtitleFile) {
            this.subtitleFile = subtitleFile;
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
            return "VideoBean{" +
                    "backgroundMusicUrl='" + backgroundMusicUrl + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", flowers=" + flowers +
                    ", image='" + image + '\'' +
                    ", imageHeight='" + imageHeight + '\'' +
                    ", imageWidth='" + imageWidth + '\'' +
                    ", score=" + score +
                    ", subtitleFile='" + subtitleFile + '\'' +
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

        public static class SentencesBean implements Serializable {
            /**
             * Millisecond factors used by getTime: oneMinute is 60,000 and oneHour is 3,600,000.
             */
            public static final int oneSecond = 1000;
            public static final int oneMinute = oneSecond * 60;
            public static final int oneHour = oneMinute * 60;

            /**
             * The timestamps are kept as raw text. setStartTime and setEndTime store text, while
             * getStartTime and getEndTime return parsed ints, so the getter and setter types of
             * each property differ.
             */
            public String endTime;
            public String startTime;
            public String explanation;
            public String scoreText;
            public String sentenceId;
            public String text;
            /**
             * Defaults to -1. It changes only through setScore(String) or the public field, and -1
             * is also the value that empty input resets it to.
             */
            public int score = -1;
            /**
             * A primitive int that reads 0 until setFlag or the field sets it.
             */
            public int flag;
            public String userAudioUrl;
            /**
             * Has a getter but no setter, so it is assigned only through the public field.
             * Serializing a sentence also writes this object, which succeeds only if it is null or
             * itself serializable.
             */
            public ScoreWordList scoreWordList;
            public String scoreList;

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

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public int getFlag() {
                return flag;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public int getScore() {
                return score;
            }

            /**
             * Takes text, not an int. Null or empty text sets -1; otherwise Integer.valueOf parses
             * it, so "85" gives 85.
             */
            public void setScore(String score) {
                if (TextUtils.isEmpty(score)) {
                    this.score = -1;
                } else {
                    // Non-numeric text such as "85.5" throws NumberFormatException out of this
                    // setter before the assignment, so the previous score stays in place.
                    this.score = Integer.valueOf(score);
                }
            }

            public String getUserAudioUrl() {
                return userAudioUrl;
            }

            public void setUserAudioUrl(String userAudioUrl) {
                this.userAudioUrl = userAudioUrl;
            }

            public ScoreWordList getScoreWordList() {
                return scoreWordList;
            }

            public String getScoreList() {
                return scoreList;
            }

            public void setScoreList(String scoreList) {
                this.scoreList = scoreList;
            }

            /**
             * Parses startTime again on every call; returns -1 when any field is not a number.
             */
            public int getStartTime() {
                return getTime(this.startTime);
            }

            /**
             * 将00:00:11.130转成毫秒
             */
            public static int getTime(String time) {
                // Reads fixed positions: characters 0-1 are hours, 3-4 minutes, 6-7 seconds, and 9
                // to the end milliseconds. The separators at positions 2, 5 and 8 are never
                // checked.
                try {
                    // Example "01:02:03.045": 1×3,600,000 + 2×60,000 + 3×1,000 + 45 = 3,723,045.
                    // Even "99" hours stays well under the int limit.
                    int hour = Integer.parseInt(time.substring(0, 2)) * oneHour;
                    int minute = Integer.parseInt(time.substring(3, 5)) * oneMinute;
                    int second = Integer.parseInt(time.substring(6, 8)) * oneSecond;
                    // The fraction is read as a plain integer, so it must have three digits to
                    // count as milliseconds: ".5" adds 5, and ".500" adds 500.
                    int millisec = Integer.parseInt(time.substring(9, time.length()));
                    return hour + minute + second + millisec;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // -1 marks unparsable text. A real time of zero returns 0, so callers can test for
                // -1 separately.
                return -1;
            }

            /**
             * Same parse as getStartTime, applied to endTime; "00:00:11.130" gives 11130.
             */
            public int getEndTime() {
                return getTime(this.endTime);
            }

            @Override
            public String toString() {
                // Prints the raw timestamp text, not the parsed milliseconds. scoreWordList is
                // printed through its own toString, inside quotes.
                return "SentencesBean{" +
                        "endTime='" + endTime + '\'' +
                        ", startTime='" + startTime + '\'' +
                        ", explanation='" + explanation + '\'' +
                        ", flag=" + flag +
                        ", score=" + score +
                        ", scoreText='" + scoreText + '\'' +
                        ", sentenceId='" + sentenceId + '\'' +
                        ", text='" + text + '\'' +
                        ", userAudioUrl='" + userAudioUrl + '\'' +
                        ", scoreWordList='" + scoreWordList + '\'' +
                        '}';
            }
        }

        /**
         * One word item with five string fields. It has the same shape as
         * DubbingShowData.VideosBean.WordsBean but is a separate, incompatible type.
         */
        public static class WordsBean implements Serializable {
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
                // Every field is printed quoted, nulls shown as 'null'.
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
