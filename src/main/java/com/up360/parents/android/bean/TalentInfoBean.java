/*
 * Holds a ranking snapshot for the current student, with counts and score as ints, rank and month
 * as text, and the ranked entries as a list of the inner RankListBean class. Both classes are
 * Serializable with a fixed version id, so the whole snapshot, list included, can be written and
 * read through Java serialization. RankListBean is an inner, non-static class, so each entry
 * carries a hidden reference to an enclosing TalentInfoBean.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TalentInfoBean implements Serializable {
    public static final long serialVersionUID = 1L;

    public int daysLeft;
    /**
     * Kept as text, not a boolean, so a test on it must compare the exact string the source sends.
     */
    public String isInRank;
    public String myRank;
    public int myACount;
    public String rankMonth;
    public String sysTime;
    /**
     * Stays 0 when never set, because it is a primitive int, and that looks the same as a real
     * zero.
     */
    public int aCountToBeInRank;
    public int myScore;
    /**
     * Null until set; the getter hands out this same list, so changes a caller makes alter the
     * snapshot itself.
     */
    public ArrayList<RankListBean> rankList;

    public int getDaysLeft() {
        return daysLeft;
    }

    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft;
    }

    public String getIsInRank() {
        return isInRank;
    }

    public void setIsInRank(String isInRank) {
        this.isInRank = isInRank;
    }

    public String getMyRank() {
        return myRank;
    }

    public void setMyRank(String myRank) {
        this.myRank = myRank;
    }

    public int getMyACount() {
        return myACount;
    }

    public void setMyACount(int myACount) {
        this.myACount = myACount;
    }

    public String getRankMonth() {
        return rankMonth;
    }

    public void setRankMonth(String rankMonth) {
        this.rankMonth = rankMonth;
    }

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public int getaCountToBeInRank() {
        return aCountToBeInRank;
    }

    public void setaCountToBeInRank(int aCountToBeInRank) {
        this.aCountToBeInRank = aCountToBeInRank;
    }

    public int getMyScore() {
        return myScore;
    }

    public void setMyScore(int myScore) {
        this.myScore = myScore;
    }


    public ArrayList<RankListBean> getRankList() {
        return rankList;
    }

    public void setRankList(ArrayList<RankListBean> rankList) {
        this.rankList = rankList;
    }

    /**
     * Serializing an entry on its own also serializes its enclosing TalentInfoBean through the
     * hidden outer reference that every instance of a non-static inner class carries.
     */
    public class RankListBean implements Serializable {
        public static final long serialVersionUID = 1L;

        public String schoolName;
        public String avatar;
        public String rank;
        public int score;
        public int aCount;
        public String realName;

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getACount() {
            return aCount;
        }

        public void setACount(int aCount) {
            this.aCount = aCount;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }
}
