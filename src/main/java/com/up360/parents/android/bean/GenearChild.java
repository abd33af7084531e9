/*
 * Describes one child tied to a parent's account: identity, relation as a code and as text,
 * avatar, sex, school, a class name, an area code and the full list of class objects. className
 * and schoolName sit beside the classes list, and nothing here keeps them in step with it. There
 * are plain getters and setters only. The class is Serializable, and its ClassBean elements
 * serialize too.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A child bound to a parent's account, with the child's classes.
 */
public class GenearChild implements Serializable {
    /**
     * A long here, whereas ClassBean keeps userId as a String. Matching a class to this child
     * needs a conversion such as String.valueOf(userId).
     */
    private long userId;
    private String realName;
    /**
     * relation and relationStr are set separately, and nothing here derives one from the other.
     */
    private String relation;
    private String relationStr;
    private String avatar;
    private String sex;
    /**
     * A String here, while ClassBean.grade is an int, so the two cannot be compared without
     * parsing.
     */
    private String grade;
    private String schoolId;
    private String schoolName;
    private String className;
    private String areaCode;
    /**
     * Null until set. The getter returns the stored list itself, so changes made through it change
     * this child's classes.
     */
    private ArrayList<ClassBean> classes;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getRelationStr() {
        return relationStr;
    }

    public void setRelationStr(String relationStr) {
        this.relationStr = relationStr;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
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

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public ArrayList<ClassBean> getClasses() {
        return classes;
    }

    public void setClasses(ArrayList<ClassBean> classes) {
        this.classes = classes;
    }
}
