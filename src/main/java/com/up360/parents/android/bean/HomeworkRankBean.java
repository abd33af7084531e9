/*
 * Holds a ranking list: a count of users who have not finished and the ranked users, each with
 * identity, timing, score and display fields. Unlike most of the neighbouring beans, neither this
 * class nor UsersBean implements Serializable, so instances cannot be passed where a Serializable
 * is required.
 */
package com.up360.parents.android.bean;

import java.util.List;

/**
 * 兴趣测试排行对象数据封装
 */
public class HomeworkRankBean {
    public int unfinishedCount;
    public List<UsersBean> users;

    public int getUnfinishedCount() {
        return unfinishedCount;
    }

    public void setUnfinishedCount(int unfinishedCount) {
        this.unfinishedCount = unfinishedCount;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    /**
     * A static nested class, so it can be created without an outer HomeworkRankBean; it holds one
     * entry per ranked user.
     */
    public static class UsersBean {
        /**
         * An int here, while other beans in this package hold user ids as long or Long.
         */
        public int userId;
        public String realName;
        public String showName;
        /**
         * Because the field is a primitive int, an entry without classId keeps the default 0,
         * which cannot be told apart from a real class id of 0.
         */
        public int classId;//{"users":[]} 可能没有classId
        public int usedTime;
        public int score;
        public String avatar;
        /**
         * Stored as supplied; the users list keeps whatever order the setter received and is not
         * sorted by this value here.
         */
        public int rank;
        public String status;
        public String scoreText;
        /**
         * A String flag, not a boolean; interpreting it is left to callers.
         */
        public String isVip;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getShowName() {
            return showName;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public int getUsedTime() {
            return usedTime;
        }

        public void setUsedTime(int usedTime) {
            this.usedTime = usedTime;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getScoreText() {
            return scoreText;
        }

        public void setScoreText(String scoreText) {
            this.scoreText = scoreText;
        }

        public String getIsVip() {
            return isVip;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }
    }
}
