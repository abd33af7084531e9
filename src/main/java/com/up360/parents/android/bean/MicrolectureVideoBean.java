/*
 * Carries the data for one micro-lecture video: ids and names, an image, a video URL, duration and
 * size, a type, a learned flag and an introduction. All fields are public with plain getters and
 * setters and no logic. The class is Serializable, so the Serializable holders that list it,
 * MicrolectureIndexData and MicrolectureVideosData, can be serialized with their lists filled.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class MicrolectureVideoBean implements Serializable {
    /**
     * Duration and size are longs that default to 0, and this class attaches no unit to either
     * value.
     */
    public long videoDuration;
    public String microlectureId;
    public String image;
    public String lessonName;
    /**
     * 是否看过
     */
    public String isLearned;
    /**
     * The learned flag above and type are strings, not booleans or ints, so readers compare them
     * as text; this class gives neither a fixed set of values.
     */
    public String type;
    public String microlectureName;
    public String videoUrl;
    public long videoSize;
    /**
     * 微课简介
     */
    public String microlectureIntro;

    public String getImage() {
        return image;
    }

    public String getIsLearned() {
        return isLearned;
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getMicrolectureId() {
        return microlectureId;
    }

    public String getMicrolectureIntro() {
        return microlectureIntro;
    }

    public String getMicrolectureName() {
        return microlectureName;
    }

    public String getType() {
        return type;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsLearned(String isLearned) {
        this.isLearned = isLearned;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setMicrolectureId(String microlectureId) {
        this.microlectureId = microlectureId;
    }

    public void setMicrolectureIntro(String microlectureIntro) {
        this.microlectureIntro = microlectureIntro;
    }

    public void setMicrolectureName(String microlectureName) {
        this.microlectureName = microlectureName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
