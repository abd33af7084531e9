package com.up360.parents.android.utils;

/**
 * A word slot's spacing and position, kept as the tag of the slot's view by the word fill and
 * dictation screens; a tap reads the index back.
 */
public class Margin {
    private int left;
    private int right;
    private int index;

    public void setLeft(int left) {
        this.left = left;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
