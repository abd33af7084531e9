/*
 * Holds a general response: an int result, a completion time, two messages, a split index and a
 * Reward, all as public fields with getters and setters.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * Description: 通用返回类  可根据需求扩展
 */
public class NormalBean implements Serializable {

    /**
     * The explicit 0 matches the int default, so a NormalBean whose result was never set reads 0.
     */
    public int result = 0;

    public String completeTime;
    public String hintMsg;
    public String msg;
    /**
     * splitIndex also defaults to 0, and reward stays null until set.
     */
    public int splitIndex;

    public Reward reward;

    public Reward getReward() {
        return reward;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public String getHintMsg() {
        return hintMsg;
    }

    public String getMsg() {
        return msg;
    }

    public int getResult() {
        return result;
    }

    public int getSplitIndex() {
        return splitIndex;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public void setHintMsg(String hintMsg) {
        this.hintMsg = hintMsg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setSplitIndex(int splitIndex) {
        this.splitIndex = splitIndex;
    }

}
