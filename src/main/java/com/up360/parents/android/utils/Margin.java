/*
 * Adds setLeft and setRight as other names for BlankTag's margin setters.
 */
package com.up360.parents.android.utils;

/**
 * A word slot's spacing and position, kept as the tag of the slot's view by the word fill and
 * dictation screens; a tap reads the index back. It is the slot tag (BlankTag) that
 * AutoNewlineLinearLayout lays the slots out by.
 */
public class Margin extends unnamed.BlankTag {

    /**
     * Only forwards to the margin setters, so the values land wherever BlankTag keeps them.
     */
    public void setLeft(int left) {
        setMarginLeft(left);
    }

    public void setRight(int right) {
        setMarginRight(right);
    }
}
