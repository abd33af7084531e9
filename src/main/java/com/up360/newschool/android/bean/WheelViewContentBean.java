/*
 * Holds one entry of a two-level wheel choice: the entry's own text and the list of texts shown on
 * the second wheel once it is picked, each read and replaced through plain getters and setters.
 */
package com.up360.newschool.android.bean;

import java.util.ArrayList;

/**
 * One entry of a two-wheel choice: its text and the texts of its children (a city and its
 * districts).
 */
public class WheelViewContentBean {
    private String content;
    private ArrayList<String> childContentList;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<String> getChildContentList() {
        return childContentList;
    }

    public void setChildContentList(ArrayList<String> childContentList) {
        this.childContentList = childContentList;
    }
}
