/*
 * Keeps two public lists, pictures and recordings, each null until set and returned as the same
 * object. An attachment with nothing in it may therefore show as null or as an empty list, and
 * callers must handle both.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The pictures and recordings attached to a homework, by the teacher or by the student.
 */
public class HomeworkAttachmentBean implements Serializable {
    public ArrayList<PictureBean> image;
    public ArrayList<HomeworkAudioBean> audio;

    public ArrayList<PictureBean> getImage() {
        return image;
    }

    public void setImage(ArrayList<PictureBean> image) {
        this.image = image;
    }

    public ArrayList<HomeworkAudioBean> getAudio() {
        return audio;
    }

    public void setAudio(ArrayList<HomeworkAudioBean> audio) {
        this.audio = audio;
    }
}
