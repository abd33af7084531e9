/*
 * Wraps a single ArrayList of CharacterDetailBean named learnedWordList; the getter hands back the
 * stored reference, and the list is null until set.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CharacterStudyedBean implements Serializable {
    public ArrayList<CharacterDetailBean> learnedWordList;

    public ArrayList<CharacterDetailBean> getLearnedWordList() {
        return learnedWordList;
    }

    public void setLearnedWordList(ArrayList<CharacterDetailBean> learnedWordList) {
        this.learnedWordList = learnedWordList;
    }
}
