/*
 * Holds one user's entry for a lesson: identity, school and class, counts, score, rank, status and
 * price. It is a plain mutable bean with public fields and pass-through accessors. It neither
 * implements Serializable nor extends EntityBase, so Java serialization of it throws
 * NotSerializableException.
 */
package com.up360.parents.android.bean;

public class OthersAudioBean {
    /**
     * The primitive long and int counters read 0 when never set, which cannot be told apart from a
     * real zero.
     */
    public long userId;    //用户id	
    public int successCount;    //正确个数
    public int pointCount;    //未完成数量	
    public String lessonId;
    public String userName;    //用户名
    public String schoolName;    //学校名
    /**
     * score, rank and flowerCount are Strings, so numeric sorting or arithmetic needs parsing
     * first, and text that is not a number fails at that point.
     */
    public String score;    //分数
    public String className;    //班级名字
    public String avatar;   //头像
    public String flowerCount;    //获得鲜花数量
    public int ucoinCost;    //课程价格
    public String rank;    //名次
    public String status;    //状态
    /**
     * completeId, like lessonId, has no documented format and is kept as given; its accessors sit
     * after the others but behave the same way.
     */
    public String completeId;   
    
    public long getUserId() {
        return userId;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public int getPointCount() {
        return pointCount;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getUserName() {
        return userName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getScore() {
        return score;
    }

    public String getClassName() {
        return className;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFlowerCount() {
        return flowerCount;
    }

    public int getUcoinCost() {
        return ucoinCost;
    }

    public String getRank() {
        return rank;
    }

    public String getStatus() {
        return status;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFlowerCount(String flowerCount) {
        this.flowerCount = flowerCount;
    }

    public void setUcoinCost(int ucoinCost) {
        this.ucoinCost = ucoinCost;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCompleteId() {
        return completeId;
    }

    public void setCompleteId(String completeId) {
        this.completeId = completeId;
    }
}
