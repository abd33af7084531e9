/*
 * Carries one month's ranking list, where each entry describes a ranked child and that child's
 * success count. Both classes are plain serializable holders that do no checking.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and a field change
 * makes older serialized copies unreadable.
 */
public class AccomplishmentListBean implements Serializable {

    public static class RankListBean implements Serializable {
        /**
         * The rank is kept as text, so any numeric ordering needs it parsed first.
         */
        private String rank;
        private String avatar;
        private String realName;
        /**
         * Reads 0 until it is set.
         */
        private int successCount;
        private String schoolName;
        private String className;

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public int getSuccessCount() {
            return successCount;
        }

        public void setSuccessCount(int successCount) {
            this.successCount = successCount;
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
    }

    private String month;
    /**
     * Null until set; the getter and setter hand out and store the same list without copying it.
     */
    private ArrayList<RankListBean> rankList;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public ArrayList<RankListBean> getRankList() {
        return rankList;
    }

    public void setRankList(ArrayList<RankListBean> rankList) {
        this.rankList = rankList;
    }
}
