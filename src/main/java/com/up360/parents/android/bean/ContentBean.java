/*
 * Pairs one image address with a list of text lines. The list is held by reference and stays null
 * until set.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentBean implements Serializable {

    private String image;
    private ArrayList<String> textList;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<String> getTextList() {
        return textList;
    }

    public void setTextList(ArrayList<String> textList) {
        this.textList = textList;
    }
}
