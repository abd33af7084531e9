/*
 * Plain data holder for the result of a read-and-score step: score data, audio path, audio time
 * and a read id, all kept as strings with getters, setters and a toString for logging.
 */
package com.up360.parents.android.bean.h5;

public class H5ReadScoreSuccessBean {
    /**
     * The score is kept as a JSON string and is not parsed here.
     */
    public String scoreJson;
    public String audioPath;
    /**
     * The audio time is a string, so no unit or number format is enforced.
     */
    public String audioTime;
    public String readId;

    public String getAudioPath() {
        return audioPath;
    }

    public String getAudioTime() {
        return audioTime;
    }

    public String getReadId() {
        return readId;
    }

    public String getScoreJson() {
        return scoreJson;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    public void setReadId(String readId) {
        this.readId = readId;
    }

    public void setScoreJson(String scoreJson) {
        this.scoreJson = scoreJson;
    }

    @Override
    public String toString() {
        return "H5ReadScoreResultBean{" +
                "scoreJson='" + scoreJson + '\'' +
                ", audioPath='" + audioPath + '\'' +
                ", audioTime='" + audioTime + '\'' +
                ", readId='" + readId + '\'' +
                '}';
    }
}
