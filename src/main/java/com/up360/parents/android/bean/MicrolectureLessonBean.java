/*
 * Describes one micro lecture: its id, name, cover image, learned marker, video length and video
 * address, as a plain holder with getters and setters.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class MicrolectureLessonBean implements Serializable {

    private long microlectureId;
    private String microlectureName;
    private String image;
    /**
     * The learned marker is a string, so it is compared as text, not as a boolean.
     */
    private String learned;
    /**
     * Video length as a long; 0 until set, and its unit is whatever the source sends.
     */
    private long videoDuration;
    /**
     * Video address; null until set.
     */
    private String videoUrl;

    public long getMicrolectureId() {
        return microlectureId;
    }

    public void setMicrolectureId(long microlectureId) {
        this.microlectureId = microlectureId;
    }

    public String getMicrolectureName() {
        return microlectureName;
    }

    public void setMicrolectureName(String microlectureName) {
        this.microlectureName = microlectureName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLearned() {
        return learned;
    }

    public void setLearned(String learned) {
        this.learned = learned;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
