/*
 * Carries the result of a submission: an int score, text flags and type, and an optional
 * RewardBean, all serializable as one object.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class SubmitResutBean implements Serializable {

    public String correctedAll;

    /**
     * Null when no reward was set; when present, Java serialization of this bean also writes it,
     * which fails with NotSerializableException unless RewardBean is Serializable.
     */
    public RewardBean reward;

    public String rewardFlag;
    public int score;
    public String type;

    public String getCorrectedAll() {
        return correctedAll;
    }

    public void setCorrectedAll(String correctedAll) {
        this.correctedAll = correctedAll;
    }

    public RewardBean getReward() {
        return reward;
    }

    public void setReward(RewardBean reward) {
        this.reward = reward;
    }

    public String getRewardFlag() {
        return rewardFlag;
    }

    public void setRewardFlag(String rewardFlag) {
        this.rewardFlag = rewardFlag;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


}
