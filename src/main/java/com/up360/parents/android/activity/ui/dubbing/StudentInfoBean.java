/*
 * Plain holder for one student's dubbing profile: follow and follower counts, identity and class
 * details, the list of works, and the VIP and followed flags. All of these are public fields with
 * pass-through accessors. Unlike RankBean it does not implement Serializable, so as it stands it
 * cannot be put into an Intent as a Serializable extra.
 */
package com.up360.parents.android.activity.ui.dubbing;

import java.util.List;

public class StudentInfoBean {

    /**
     * The counts are Strings, so they need parsing before any arithmetic and are null when absent.
     */
    public String markCount;
    public String fansCount;
    public String userId;
    public String realName;
    public String avatar;
    public String className;
    public String schoolName;
    public String serviceCode;  //服务号
    /**
     * Holds the assigned list itself and is null until set.
     */
    public List<FabricationBean> fabrication; //作品
    public String isVip;
    public String isMark;  //是否已关注

    public String getMarkCount() {
        return markCount;
    }

    public void setMarkCount(String markCount) {
        this.markCount = markCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public List<FabricationBean> getFabrication() {
        return fabrication;
    }

    public void setFabrication(List<FabricationBean> fabrication) {
        this.fabrication = fabrication;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getIsMark() {
        return isMark;
    }

    public void setIsMark(String isMark) {
        this.isMark = isMark;
    }

    /**
     * Joins all eleven fields, and a null field prints as "null". fabrication is printed through
     * the list's own toString, so each FabricationBean appears however its own toString renders
     * it.
     */
    @Override
    public String toString() {
        return "StudentInfoBean{" +
                "markCount='" + markCount + '\'' +
                ", fansCount='" + fansCount + '\'' +
                ", userId='" + userId + '\'' +
                ", realName='" + realName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", className='" + className + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", serviceCode='" + serviceCode + '\'' +
                ", fabrication=" + fabrication +
                ", isVip='" + isVip + '\'' +
                ", isMark='" + isMark + '\'' +
                '}';
    }
}
