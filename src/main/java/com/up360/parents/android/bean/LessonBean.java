/*
 * Describes one entry in a lesson list: id, name, score, flower count, a current marker, its
 * pages, a display Type, a free flag and a unit name. TITLE, EMPTY and CONTENT entries all share
 * this one class, so a single list of LessonBean can mix them.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LessonBean implements Serializable {

    private long lessonId;
    private String lessonName;
    /**
     * Score and flower count are strings, so any sum or comparison needs parsing first.
     */
    private String score;
    private String flowerCount;
    /**
     * An int marker whose meaning is not set here; 0 until set.
     */
    private int current;
    /**
     * Pages of the lesson; null until set.
     */
    private ArrayList<PageBean> pages;

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(String flowerCount) {
        this.flowerCount = flowerCount;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public ArrayList<PageBean> getPages() {
        return pages;
    }

    public void setPages(ArrayList<PageBean> pages) {
        this.pages = pages;
    }

    /**
     * How a lesson list shows this entry: a unit title, an empty filler or a lesson.
     */
    public enum Type {
        TITLE, EMPTY, CONTENT
    }

    /**
     * Defaults to CONTENT, so a bean made for a lesson needs no setType call; only title and
     * filler entries must set it.
     */
    private Type type = Type.CONTENT;
    /**
     * The free flag is an int, not a boolean; 0 until set.
     */
    private int isFree;
    private String unitName;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
