/*
 * A Serializable record of one bubble: position and size, a sound, and two texts.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class BubbleBean implements Serializable {
    /**
     * x, y, w and h are strings, so they must be parsed before use as numbers; a null or
     * non-numeric value fails at that parse, not here.
     */
    public String x;
    public String y;
    public String w;
    public String h;
    public String sound;

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    /**
     * text and traText are private, unlike the public fields above, so only their accessors reach
     * them.
     */
    private String text;
    private String traText;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTraText() {
        return traText;
    }

    public void setTraText(String traText) {
        this.traText = traText;
    }
}
