/*
 * Plain data holder for the start of a recording: the text to read, its read id and the upload
 * module and path, all strings with getters, setters and toString.
 */
package com.up360.parents.android.bean.h5;

public class H5StartRecorderInfo {
    public String readText;
    /**
     * readId is also carried by H5ReadScoreSuccessBean and H5UploadSuccessBean; nothing here links
     * those objects, so callers must copy it across.
     */
    public String readId;
    public String uploadFilePath;
    public String uploadModule;

    public String getReadId() {
        return readId;
    }

    public String getReadText() {
        return readText;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public String getUploadModule() {
        return uploadModule;
    }

    public void setReadId(String readId) {
        this.readId = readId;
    }

    public void setReadText(String readText) {
        this.readText = readText;
    }

    public void setUploadFilePath(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }

    public void setUploadModule(String uploadModule) {
        this.uploadModule = uploadModule;
    }

    @Override
    public String toString() {
        return "H5StartRecorderInfo{" +
                "readText='" + readText + '\'' +
                ", readId='" + readId + '\'' +
                ", uploadFilePath='" + uploadFilePath + '\'' +
                ", uploadModule='" + uploadModule + '\'' +
                '}';
    }
}
