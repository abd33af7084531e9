/*
 * Pairs a unit's name with its list of WordBean entries; the getter hands back the stored list
 * itself, and both fields are null until set.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WordListBean implements Serializable {

    private String unitName;
    private ArrayList<WordBean> wordList;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public ArrayList<WordBean> getWordList() {
        return wordList;
    }

    public void setWordList(ArrayList<WordBean> wordList) {
        this.wordList = wordList;
    }
}
