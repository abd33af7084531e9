/*
 * Serializable holder for one month's ranking: the month label, the current user's own standing in
 * thisInfo, and the ranked entries in rankList. Every value is kept as a String, including rank,
 * flower and score, so callers must parse numbers themselves and handle null. Both nested types
 * also implement Serializable, which Java serialization requires for every object reachable from a
 * serialized RankBean, including each element of rankList. That lets the whole bean travel in an
 * Intent extra or a Bundle. The getters and setters read and write the public fields without any
 * checking.
 */
package com.up360.parents.android.activity.ui.dubbing;

import java.io.Serializable;
import java.util.List;

public class RankBean implements Serializable {

    public String month;
    /**
     * Has the same shape as a RankItem plus serviceCode, and stays null unless set.
     */
    public ThisMonthInfo thisInfo;
    /**
     * Holds whatever list is assigned, not a copy. Serializing it requires the list implementation
     * itself to be Serializable, as ArrayList is.
     */
    public List<RankItem> rankList;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public ThisMonthInfo getThisInfo() {
        return thisInfo;
    }

    public void setThisInfo(ThisMonthInfo thisInfo) {
        this.thisInfo = thisInfo;
    }

    public List<RankItem> getRankList() {
        return rankList;
    }

    public void setRankList(List<RankItem> rankList) {
        this.rankList = rankList;
    }

    /**
     * One ranked user. rank is a String, so sorting on it as text would put "10" before "2".
     */
    public static class RankItem implements Serializable{

        public String rank;
        public String userId;
        public String avatar;
        public String realName;
        /**
         * Spelled isVIP here but isVip in ThisMonthInfo, so the accessors differ as well: getIsVIP
         * versus getIsVip.
         */
        public String isVIP;
        public String schoolName;
        public String flower;
        public String score;
        public String className;

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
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

        public String getIsVIP() {
            return isVIP;
        }

        public void setIsVIP(String isVIP) {
            this.isVIP = isVIP;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getFlower() {
            return flower;
        }

        public void setFlower(String flower) {
            this.flower = flower;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }
    }

    /**
     * Differs from RankItem only by serviceCode and the isVip spelling. The two types share no
     * parent, so one cannot stand in for the other.
     */
    public static class ThisMonthInfo implements Serializable{

        public String rank;
        public String userId;
        public String avatar;
        public String realName;
        public String isVip;
        public String schoolName;
        public String flower;
        public String score;
        public String className;
        public String serviceCode;

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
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

        public String getIsVip() {
            return isVip;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getFlower() {
            return flower;
        }

        public void setFlower(String flower) {
            this.flower = flower;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
        }
    }
}
