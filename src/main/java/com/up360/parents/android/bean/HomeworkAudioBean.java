/*
 * Holds a recording's long id, its url, its audioPath and an int length, all plain fields with no
 * checks.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * An uploaded recording: its id, address, path and length in seconds.
 */
public class HomeworkAudioBean implements Serializable {
    private long id;
    private String url;
    private String audioPath;
    /**
     * An int count of whole seconds, so a 2.5-second clip can only be held as 2 or 3. An unset
     * length reads 0.
     */
    private int length;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
