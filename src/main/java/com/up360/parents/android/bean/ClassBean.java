/*
 * Carries one class's ids, names, school, grade, avatar, teachers and counts, plus fields that
 * only matter on some screens: the chat subtitles, the abroad flag and the join flag. Every field
 * is a plain value with a getter and setter and no checks. An absent field therefore reads as
 * null, 0 or false. Instances are Serializable. Because teachers is an ArrayList of UserInfoBean,
 * writing a class out also requires those elements to serialize, or Java throws
 * NotSerializableException.
 */
package com.up360.parents.android.bean;

import java.util.ArrayList;

import java.io.Serializable;

/**
 * A class a child belongs to.
 */
public class ClassBean implements Serializable {
    /**
     * classId is a long, while schoolId is kept as a String. Code that matches ids of the two
     * kinds has to convert one side first.
     */
    private long classId;
    private String className;
    private String classCode;
    private String schoolId;
    private String schoolName;
    /**
     * An int that reads 0 when the server sent no grade, so an unset grade cannot be told apart
     * from a real 0.
     */
    private int grade;
    /**
     * Null until set. Nothing here checks it against the class or school ids.
     */
    private String hxGroupId;
    private String avatar;
    /** The child the class was looked up for. */
    private String userId;

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getHxGroupId() {
        return hxGroupId;
    }

    public void setHxGroupId(String hxGroupId) {
        this.hxGroupId = hxGroupId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The class's teachers, and joinFlag "0" when the teachers closed joining. */
    private ArrayList<UserInfoBean> teachers;
    /**
     * A String, so a check for "0" must use equals rather than ==. Null, meaning never set,
     * matches neither "0" nor any other code.
     */
    private String joinFlag;

    /**
     * The getter returns the stored list itself, not a copy. Sorting or filtering it in place
     * changes the teachers every holder of this object sees.
     */
    public ArrayList<UserInfoBean> getTeachers() {
        return teachers;
    }

    public void setTeachers(ArrayList<UserInfoBean> teachers) {
        this.teachers = teachers;
    }

    public String getJoinFlag() {
        return joinFlag;
    }

    public void setJoinFlag(String joinFlag) {
        this.joinFlag = joinFlag;
    }

    /** In a chat opened for the class: the subtitles shown to the receiver and to the sender. */
    private String toSubTitle;
    /**
     * The two subtitles are independent Strings. Setting one never fills the other, and both stay
     * null until set.
     */
    private String fromSubTitle;

    public String getToSubTitle() {
        return toSubTitle;
    }

    public void setToSubTitle(String toSubTitle) {
        this.toSubTitle = toSubTitle;
    }

    public String getFromSubTitle() {
        return fromSubTitle;
    }

    public void setFromSubTitle(String fromSubTitle) {
        this.fromSubTitle = fromSubTitle;
    }

    /** Whether the class is a school abroad, whose children get the overseas home page. */
    private boolean abroad;

    /**
     * Defaults to false, so a class whose flag was never sent is treated as not abroad.
     */
    public boolean isAbroad() {
        return abroad;
    }

    public void setAbroad(boolean abroad) {
        this.abroad = abroad;
    }

    /** How many students the class has, and how many of their parents use the app. */
    private int classStuCount;
    /**
     * Nothing here keeps clsAppInstalledCount at or below classStuCount. A share such as 30 of 40
     * giving 75% must guard against classStuCount being 0 before dividing.
     */
    private int clsAppInstalledCount;

    public int getClassStuCount() {
        return classStuCount;
    }

    public void setClassStuCount(int classStuCount) {
        this.classStuCount = classStuCount;
    }

    public int getClsAppInstalledCount() {
        return clsAppInstalledCount;
    }

    public void setClsAppInstalledCount(int clsAppInstalledCount) {
        this.clsAppInstalledCount = clsAppInstalledCount;
    }
}
