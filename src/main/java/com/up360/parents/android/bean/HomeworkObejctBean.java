/*
 * Holds one homework assignment target: an id, a type code kept as a String, two counts, a display
 * name, and several optional lists of students, groups, classes, homework records and integer ids.
 * The class only stores values. Each getter returns the field itself, so a list obtained through a
 * getter is the same object the bean keeps, and changes to it show in the bean. Nothing here
 * checks which lists are filled for a given objectType, so callers must handle any of them being
 * null.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeworkObejctBean implements Serializable {

    /**
     * Java serialization compares this value when reading a stored or passed instance; changing it
     * makes earlier serialized forms fail to load with an InvalidClassException.
     */
    public static final long serialVersionUID = 1L;
    public long objectId;//作业布置对象id
    /**
     * Kept as a String, so comparisons against the listed codes must use string equality such as
     * "1".equals(objectType), not ==.
     */
    public String objectType;//作业布置对象类型1人，2班，3学生分组
    /**
     * Kept separate from count below; the bean stores the two independently and nothing here sets
     * one from the other.
     */
    public int unfinishedCount;
    public int count;//未完成作业数量
    public ArrayList<HomeworkUserBean> datas;//单人模式，学生信息
    public String objectName;//班级/学生分组名称
    public GroupBean groupBean;
    /**
     * Despite the name, the elements are whole GroupBean objects rather than numeric ids.
     */
    public ArrayList<GroupBean> groupIds; //分班学生分组ids
    public ClassBean classBean;
    public ArrayList<GroupBean> groupClassIds;//按班布置班级groupIds
    public ArrayList<ClassBean> xswClassIds;//孝师网班级汇总
    public ArrayList<Integer> homeworkIds;//结课考试（全部作业）
    public ArrayList<HomeworkBean> homeworkList;//学情查看，学生作业
    public ArrayList<Integer> homeworkObjectIds;//结课考试（分班布置ids汇总）

    public ClassBean getClassBean() {
        return classBean;
    }

    public void setClassBean(ClassBean classBean) {
        this.classBean = classBean;
    }

    public ArrayList<Integer> getHomeworkIds() {
        return homeworkIds;
    }

    public void setHomeworkIds(ArrayList<Integer> homeworkIds) {
        this.homeworkIds = homeworkIds;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public int getUnfinishedCount() {
        return unfinishedCount;
    }

    public void setUnfinishedCount(int unfinishedCount) {
        this.unfinishedCount = unfinishedCount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<HomeworkUserBean> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<HomeworkUserBean> datas) {
        this.datas = datas;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public GroupBean getGroupBean() {
        return groupBean;
    }

    public void setGroupBean(GroupBean groupBean) {
        this.groupBean = groupBean;
    }

    public ArrayList<GroupBean> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(ArrayList<GroupBean> groupIds) {
        this.groupIds = groupIds;
    }

    public ArrayList<GroupBean> getGroupClassIds() {
        return groupClassIds;
    }

    public void setGroupClassIds(ArrayList<GroupBean> groupClassIds) {
        this.groupClassIds = groupClassIds;
    }

    public ArrayList<ClassBean> getXswClassIds() {
        return xswClassIds;
    }

    public void setXswClassIds(ArrayList<ClassBean> xswClassIds) {
        this.xswClassIds = xswClassIds;
    }

    public ArrayList<HomeworkBean> getHomeworkList() {
        return homeworkList;
    }

    public void setHomeworkList(ArrayList<HomeworkBean> homeworkList) {
        this.homeworkList = homeworkList;
    }

    public ArrayList<Integer> getHomeworkObjectIds() {
        return homeworkObjectIds;
    }

    public void setHomeworkObjectIds(ArrayList<Integer> homeworkObjectIds) {
        this.homeworkObjectIds = homeworkObjectIds;
    }
}
