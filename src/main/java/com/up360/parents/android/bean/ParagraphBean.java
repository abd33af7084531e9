/*
 * Holds one paragraph as plain Serializable state behind getters and setters. Nothing here checks
 * or derives a value, so text and image may both be null and select stays false until
 * setSelect(true) is called.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * One paragraph of a read-aloud homework's content: its text, or its image for picture content,
 * and whether it belongs to the pages to read.
 */
public class ParagraphBean implements Serializable {
    private String text;
    private String image;
    private boolean select;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
