/*
 * Describes one audio clip: its ids, remote URLs, MD5-based local names and path, its duration in
 * two forms, the user's own recording and a removed flag. Every member is a plain field with
 * accessors, and the fixed serialVersionUID keeps serialized copies readable across compatible
 * field changes.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * 音频结构体
 */
public class AudioBean implements Serializable {
    public static final long serialVersionUID = 1L;

    /**
     * id and attachId are separate longs that default to 0, so an unset id cannot be told apart
     * from 0.
     */
    public long id;
    public long attachId;
    public String url;
    public String completeId;
    public String urlShort;
    public String fullUrlMd5Local;
    public String audioPath;
    public String urlMd5Local;
    /**
     * This int and the String timeLength are set independently; nothing here converts one to the
     * other, so they can disagree.
     */
    public int length;
    public String fullUrl;

    public String userAudioMd5Local;
    public String userAudioMd5LocalFull;

    /**
     * The user-audio names come in a plain and a Full form, like urlMd5Local and fullUrlMd5Local,
     * and each is stored separately.
     */
    public String getUserAudioMd5LocalFull() {
        return userAudioMd5LocalFull;
    }

    public void setUserAudioMd5LocalFull(String userAudioMd5LocalFull) {
        this.userAudioMd5LocalFull = userAudioMd5LocalFull;
    }

    public String getUserAudioMd5Local() {
        return userAudioMd5Local;
    }

    public void setUserAudioMd5Local(String userAudioMd5Local) {
        this.userAudioMd5Local = userAudioMd5Local;
    }

    public String audioMd5LocalName;

    public String getAudioMd5LocalName() {
        return audioMd5LocalName;
    }

    public void setAudioMd5LocalName(String audioMd5LocalName) {
        this.audioMd5LocalName = audioMd5LocalName;
    }

    //音频时长
    public String timeLength;

    public String userAudio;

    /**
     * The accessors are isRemoved and setRemoved; the field shares the getter's name, which Java
     * allows for a field and a method.
     */
    public boolean isRemoved;

    public boolean isRemoved() {
        return isRemoved;
    }

    public void setRemoved(boolean isRemoved) {
        this.isRemoved = isRemoved;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAttachId() {
        return attachId;
    }

    public void setAttachId(long attachId) {
        this.attachId = attachId;
    }

    /** The name the file was uploaded under. */
    public String fileName;

    /**
     * Only a getter exists; assigning the public field is the one way to set the name.
     */
    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlShort() {
        return urlShort;
    }

    public void setUrlShort(String urlShort) {
        this.urlShort = urlShort;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public String getCompleteId() {
        return completeId;
    }

    public void setCompleteId(String completeId) {
        this.completeId = completeId;
    }

    public String getFullUrlMd5Local() {
        return fullUrlMd5Local;
    }

    public void setFullUrlMd5Local(String fullUrlMd5Local) {
        this.fullUrlMd5Local = fullUrlMd5Local;
    }

    public String getUrlMd5Local() {
        return urlMd5Local;
    }

    public void setUrlMd5Local(String urlMd5Local) {
        this.urlMd5Local = urlMd5Local;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(String timeLength) {
        this.timeLength = timeLength;
    }

    public String getUserAudio() {
        return userAudio;
    }

    public void setUserAudio(String userAudio) {
        this.userAudio = userAudio;
    }
}
