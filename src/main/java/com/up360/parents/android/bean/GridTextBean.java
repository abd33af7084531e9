/*
 * Text and id are fixed by the constructor and have no setters, so only the selected flag can
 * change after creation.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * One cell of a grid of text choices: the text shown, the id it stands for and whether it is
 * the chosen one.
 */
public class GridTextBean implements Serializable {
    private String text;
    private String id;
    private boolean selected;

    /**
     * The only constructor, so every cell gets its text and id here, and selected starts false.
     */
    public GridTextBean(String text, String id) {
        this.text = text;
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public String getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
