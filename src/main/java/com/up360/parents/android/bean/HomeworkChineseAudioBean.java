/*
 * Holds one page's int index and the audio path kept by the server. The index defaults to 0, so an
 * unset index cannot be told from a real 0.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * The recordings of a Chinese reading homework: one uploaded page recording, its page index and
 * the address the server keeps it at.
 */
public class HomeworkChineseAudioBean implements Serializable {
    private int index;
    private String audioPath;

    public int getIndex() { return index; }

    public void setIndex(int index) { this.index = index; }

    public String getAudioPath() { return audioPath; }

    public void setAudioPath(String audioPath) { this.audioPath = audioPath; }
}
