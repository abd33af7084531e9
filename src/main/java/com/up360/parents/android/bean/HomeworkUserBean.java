/*
 * Describes one student within a homework target: id, name, an unfinished-homework count, and
 * several lists of images, homework records and integer ids. Getters and setters pass list
 * references through unchanged, so the bean shares each list with whoever set or read it.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeworkUserBean implements Serializable {

    public static final long serialVersionUID = 1L;
    /**
     * A boxed Long, so it may be null; assigning getUserId() to a primitive long throws
     * NullPointerException when it is unset.
     */
    public Long userId;//用户id
    public String realName;//用户真实名称
    /**
     * Stored independently of the lists below; nothing here keeps it equal to the size of
     * homeworkList or homeworkIds.
     */
    public int unfinishedCount;//未完成作业个数
    public ArrayList<HomeworkImageBean> images;//未完成作业图片
    public ArrayList<HomeworkBean> homeworkList;//未完成作业对象list
    /**
     * The ids are Integer here, while HomeworksBean uses a long homeworkId, so values beyond the
     * int range cannot be held in this list.
     */
    public ArrayList<Integer> homeworkIds;//未完成作业id
    public ArrayList<Integer> homeworkObjectIds;//未完成作业-按班布置学生分组的业objectId
    public ArrayList<Integer> listIds;//听说读sortForListen->listId

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getUnfinishedCount() {
        return unfinishedCount;
    }

    public void setUnfinishedCount(int unfinishedCount) {
        this.unfinishedCount = unfinishedCount;
    }

    public ArrayList<HomeworkImageBean> getImages() {
        return images;
    }

    public void setImages(ArrayList<HomeworkImageBean> images) {
        this.images = images;
    }

    public ArrayList<Integer> getHomeworkIds() {
        return homeworkIds;
    }

    public void setHomeworkIds(ArrayList<Integer> homeworkIds) {
        this.homeworkIds = homeworkIds;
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

    public ArrayList<Integer> getListIds() {
        return listIds;
    }

    public void setListIds(ArrayList<Integer> listIds) {
        this.listIds = listIds;
    }
}
