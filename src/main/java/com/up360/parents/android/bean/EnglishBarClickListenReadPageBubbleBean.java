/*
 * Describes one tappable region on a page picture, together with the text and sound it plays. It
 * has float box fields and String fields with one-line getters and setters.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A tap area of a click-listen-read page: its box on the page picture (x, y, w, h in the
 * picture's pixels), its text, its sound path on the data server, and the sound's local file name.
 */
public class EnglishBarClickListenReadPageBubbleBean implements Serializable {
    /**
     * The values are in the picture's own pixels, so drawing the box on screen means scaling by
     * shown size over picture size. For example, a page 1000 pixels wide shown 500 wide puts x=200
     * at 100.
     */
    private float x, y, w, h;
    private String text;
    private String sound;
    /**
     * Kept apart from sound. Setting the server path does not change the local file name, so the
     * two have to be updated together.
     */
    private String soundMd5Local;

    public float getX() { return x; }

    public void setX(float x) { this.x = x; }

    public float getY() { return y; }

    public void setY(float y) { this.y = y; }

    public float getW() { return w; }

    public void setW(float w) { this.w = w; }

    public float getH() { return h; }

    public void setH(float h) { this.h = h; }

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }

    public String getSound() { return sound; }

    public void setSound(String sound) { this.sound = sound; }

    public String getSoundMd5Local() { return soundMd5Local; }

    public void setSoundMd5Local(String soundMd5Local) { this.soundMd5Local = soundMd5Local; }
}
