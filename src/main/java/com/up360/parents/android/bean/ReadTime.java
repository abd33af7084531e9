/*
 * Pairs a float baseTime with a list of WordTimeBean entries, both stored exactly as given;
 * baseTime reads 0.0 until it is set, and ReadTimeBean carries one instance as a field.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReadTime implements Serializable{
    public float baseTime;
    public ArrayList<WordTimeBean> wordTime;

    public float getBaseTime() {
        return baseTime;
    }

    public ArrayList<WordTimeBean> getWordTime() {
        return wordTime;
    }

    public void setBaseTime(float baseTime) {
        this.baseTime = baseTime;
    }

    public void setWordTime(ArrayList<WordTimeBean> wordTime) {
        this.wordTime = wordTime;
    }
}
