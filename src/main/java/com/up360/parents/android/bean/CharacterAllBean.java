/*
 * Wraps a single ArrayList of CharacterLessonDetailBean. The getter returns the stored list
 * itself, the setter keeps the caller's reference, and the list is null until set.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CharacterAllBean implements Serializable {
    public ArrayList<CharacterLessonDetailBean> allLessonWordList;

    public ArrayList<CharacterLessonDetailBean> getAllLessonWordList() {
        return allLessonWordList;
    }

    public void setAllLessonWordList(ArrayList<CharacterLessonDetailBean> allLessonWordList) {
        this.allLessonWordList = allLessonWordList;
    }
}
