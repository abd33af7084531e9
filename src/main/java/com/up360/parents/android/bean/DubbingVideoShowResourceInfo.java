/*
 * Holds one dubbed video show as plain Serializable data: a flower flag, the user who made it, and
 * the video with its sentences and words. The four nested classes are also declared Serializable.
 * Almost every member is a public field paired with a getter and setter that just read or write
 * it, so both routes reach the same state. SentencesBean is the one type with logic: its start and
 * end times are stored as strings and turned into milliseconds on every getter call through
 * getTime, and its score setter takes a string. Scores in VideoBean and SentencesBean start at -1
 * and keep that value until set.
 */
package com.up360.parents.android.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import unnamed.ScoreWordList;

/**
 * Default Java serialization writes userInfo and video along with this object, so their classes
 * must stay Serializable; a field of a non-serializable type makes writing fail with
 * NotSerializableException.
 */
public class DubbingVideoShowResourceInfo implements Serializable{

    /**
     * Kept as a String, not a boolean; no code here interprets its value, and toString prints it
     * inside quotes.
     */
    public String isFlower;
    public UserInfo userInfo;
    public VideoBean video;

    public String getIsFlower() {
        return isFlower;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setIsFlower(String isFlower) {
        this.isFlower = isFlower;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    @Override
    public String toString() {
        // String concatenation calls the toString of userInfo and video, so the whole nested tree
        // appears in one line; a null field prints as null.
        return "DubbingVideoShowResourceInfo{" +
                "isFlower='" + isFlower + '\'' +
                ", userInfo=" + userInfo +
                ", video=" + video +
                '}';
    }

    /**
     * Plain profile data; userId is a primitive long, so it reads 0 when never set, while the
     * string fields read null.
     */
    public static class UserInfo implements  Serializable{

        public String avatar;
        public String className;
        public long userId;
        public String realName;
        public String schoolName;

        public String getAvatar() {
            return avatar;
        }

        public String getClassName() {
            return className;
        }

        public String getRealName() {
            return realName;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public long getUserId() {
            return userId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        @Override
        public String toString() {
            return "UserInfo{" +
                    "avatar='" + avatar + '\'' +
                    ", className='" + className + '\'' +
                    ", userId=" + userId +
                    ", realName='" + realName + '\'' +
                    ", schoolName='" + schoolName + '\'' +
                    '}';
        }
    }

    /**
     * Sizes, lengths and image dimensions are held as strings, so any numeric use needs parsing by
     * the caller; the sentence and word lists sit alongside them.
     */
    public static class VideoBean  implements Serializable{

        public String backgroundMusicUrl;
        public String createTime;
        public int flowers;
        public String image;
        public String imageHeight;
        public String imageWidth;
        /**
         * Starts at -1 rather than 0; setScore here takes an int and stores it without checks,
         * unlike SentencesBean.setScore, which parses a string.
         */
        public int score=-1;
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
         * Both lists stay null until set; getSentences and getWords hand back this same list
         * object, so changes made through them alter this bean.
         */
        public List<SentencesBean> sentences;
        public List<WordsBean> words;

        public String getBackgroundMusicUrl() {
            return backgroundMusicUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getFlowers() {
            return flowers;
        }

        public String getImage() {
            return image;
        }

        public String getImageHeight() {
            return imageHeight;
        }

        public String getImageWidth() {
            return imageWidth;
        }

        public int getScore() {
            return score;
        }

        public String getSubtitleFile() {
            return subtitleFile;
        }

        public String getUserAudioUrl() {
            return userAudioUrl;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getVideoIntro() {
            return videoIntro;
        }

        public String getVideoLength() {
            return videoLength;
        }

        public String getVideoName() {
            return videoName;
        }

        public String getVideoOrigin() {
            return videoOrigin;
        }

        public String getVideoSize() {
            return videoSize;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public List<SentencesBean> getSentences() {
            return sentences;
        }

        public List<WordsBean> getWords() {
            return words;
        }

        public void setBackgroundMusicUrl(String backgroundMusicUrl) {
            this.backgroundMusicUrl = backgroundMusicUrl;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFlowers(int flowers) {
            this.flowers = flowers;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setImageHeight(String imageHeight) {
            this.imageHeight = imageHeight;
        }

        public void setImageWidth(String imageWidth) {
            this.imageWidth = imageWidth;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setSubtitleFile(String subtitleFile) {
            this.subtitleFile = subtitleFile;
        }

        public void setUserAudioUrl(String userAudioUrl) {
            this.userAudioUrl = userAudioUrl;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setVideoIntro(String videoIntro) {
            this.videoIntro = videoIntro;
        }

        public void setVideoLength(String videoLength) {
            this.videoLength = videoLength;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public void setVideoOrigin(String videoOrigin) {
            this.videoOrigin = videoOrigin;
        }

        public void setVideoSize(String videoSize) {
            this.videoSize = videoSize;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setSentences(List<SentencesBean> sentences) {
            this.sentences = sentences;
        }

        public void setWords(List<WordsBean> words) {
            this.words = words;
        }

        @Override
        public String toString() {
            // The lists print through List.toString, which calls SentencesBean and WordsBean
            // toString for each element.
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

        /**
         * wordId is a String here, while DubbingWordsData.WordsBean holds it as a long.
         */
        public static class WordsBean  implements Serializable{

            public String andio;
            public String explanation;
            public String scoreText;
            public String text;
            public String wordId;

            public String getAndio() {
                return andio;
            }

            public String getExplanation() {
                return explanation;
            }

            public String getScoreText() {
                return scoreText;
            }

            public String getText() {
                return text;
            }

            public String getWordId() {
                return wordId;
            }

            public void setAndio(String andio) {
                this.andio = andio;
            }

            public void setExplanation(String explanation) {
                this.explanation = explanation;
            }

            public void setScoreText(String scoreText) {
                this.scoreText = scoreText;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setWordId(String wordId) {
                this.wordId = wordId;
            }

            @Override
            public String toString() {
                return "WordsBean{" +
                        "andio='" + andio + '\'' +
                        ", explanation='" + explanation + '\'' +
                        ", scoreText='" + scoreText + '\'' +
                        ", text='" + text + '\'' +
                        ", wordId='" + wordId + '\'' +
                        '}';
            }
        }

        /**
         * One subtitle sentence: times are text in the form getTime parses, and the score can be
         * set from text.
         */
        public static class SentencesBean implements Serializable {
            /**
             * Milliseconds per hour, minute and second (60 × 60 × 1000, 60 × 1000, 1000), used by
             * getTime to scale each part.
             */
            public static final int oneHour =  3600000;
            public static final int oneMinute = 60000;
            public static final int oneSecond = 1000;

            public String endTime;
            public String startTime;
            public String explanation;
            public int flag;
            /**
             * The default -1 is also what setScore(String) writes for null or empty text, so the
             * two cases read the same.
             */
            public int score=-1;
            public String scoreText;
            public String sentenceId;
            public String text;
            public String userAudioUrl;
            /**
             * Has no setter in this class, so it can only be assigned through the public field;
             * toString prints it inside quotes.
             */
            public ScoreWordList scoreWordList;

            /**
             * Raw string kept next to scoreWordList; toString leaves it out.
             */
            public String scoreList;

            // Converts a "HH:mm:ss,SSS" time string to milliseconds; -1 if a part isn't a number
            public static int getTime(String timeStr){
                // Parts are cut at fixed positions: hours from characters 0–1, minutes 3–4,
                // seconds 6–7 and milliseconds from 9 to the end. Characters 2, 5 and 8 are
                // skipped and never checked. Only NumberFormatException is caught, so a null
                // string or one shorter than 9 characters throws from substring instead. Exactly 9
                // characters leaves an empty millisecond part and gives -1.
                int time=-1;
                try {
                    int hour = Integer.parseInt(timeStr.substring(0,2));
                    int minute = Integer.parseInt(timeStr.substring(3,5));
                    int second = Integer.parseInt(timeStr.substring(6,8));
                    int milliSecond = Integer.parseInt(timeStr.substring(9,timeStr.length()));
                    // Example: "01:02:03,045" gives 3600000 + 120000 + 3000 + 45 = 3723045. The
                    // millisecond part is added as written, so ",45" counts as 45 ms, not 450.
                    time=hour*oneHour+minute*oneMinute+second*oneSecond+milliSecond;
                } catch (NumberFormatException e) {
                    // time keeps -1 here, and the caller gets that back in place of a time.
                    e.printStackTrace();
                }
                return time;
            }

            /**
             * Parses endTime on every call and returns milliseconds as an int, while setEndTime
             * takes the raw string; -1 means the text did not parse.
             */
            public int getEndTime(){
                return getTime(endTime);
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

            public String getScoreText() {
                return scoreText;
            }

            public String getSentenceId() {
                return sentenceId;
            }

            /**
             * Same conversion as getEndTime, applied to startTime.
             */
            public int getStartTime(){
                return getTime(startTime);
            }

            public String getText() {
                return text;
            }

            public String getUserAudioUrl() {
                return userAudioUrl;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setExplanation(String explanation) {
                this.explanation = explanation;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            /**
             * Null or empty text stores -1, since TextUtils.isEmpty covers both. Otherwise
             * Integer.valueOf parses it, so "85" stores 85. Non-numeric text such as "85.5" throws
             * a NumberFormatException that is not caught here.
             */
            public void setScore(String score) {
                if (TextUtils.isEmpty(score)){
                    this.score=-1;
                }else {
                    this.score = Integer.valueOf(score);
                }
            }

            public void setScoreText(String scoreText) {
                this.scoreText = scoreText;
            }

            public void setSentenceId(String sentenceId) {
                this.sentenceId = sentenceId;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setUserAudioUrl(String userAudioUrl) {
                this.userAudioUrl = userAudioUrl;
            }
            public String getScoreList() {
                return scoreList;
            }

            public void setScoreList(String scoreList) {
                this.scoreList = scoreList;
            }
            public ScoreWordList getScoreWordList(){
                return scoreWordList;
            }

            @Override
            public String toString() {
                // scoreList is not printed; scoreWordList goes through its own toString and is
                // wrapped in quotes.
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
    }
}
