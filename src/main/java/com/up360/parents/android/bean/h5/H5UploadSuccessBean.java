/*
 * Plain data holder for an upload result: upload id and path, score JSON, audio time and read id,
 * each a string with a getter, setter and a toString for logging.
 */
package com.up360.parents.android.bean.h5;

public class H5UploadSuccessBean {
    public String uploadId;
    /**
     * Score data stays a raw JSON string; any parsing is left to the reader.
     */
    public String scoreJson;
    public String uploadPath;
    public String audioTime;
    /**
     * Matching an upload to its reading has to go through this string, since the bean holds no
     * other link.
     */
    public String readId;

    public String getAudioTime() {
        return audioTime;
    }

    public String getReadId() {
        return readId;
    }

    public String getScoreJson() {
        return scoreJson;
    }

    public String getUploadId() {
        return uploadId;
    }

    public String getUploadPath() {
        return uploadPath;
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

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    @Override
    public String toString() {
        return "H5UploadSuccessBean{" +
                "uploadId='" + uploadId + '\'' +
                ", scoreJson='" + scoreJson + '\'' +
                ", uploadPath='" + uploadPath + '\'' +
                ", audioTime='" + audioTime + '\'' +
                ", readId='" + readId + '\'' +
                '}';
    }
}
