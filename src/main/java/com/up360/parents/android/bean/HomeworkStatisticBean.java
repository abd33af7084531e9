/*
 * Carries one child's homework tallies, keyed by studentUserId, as a plain holder with getters and
 * setters and no logic of its own.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A child's homework counts: waiting to finish, finished, expired.
 */
public class HomeworkStatisticBean implements Serializable {
    /**
     * Id of the child these counts belong to; 0 until set.
     */
    private long studentUserId;
    /**
     * Count of homework not yet done; like the other counts it is an int that is 0 until set.
     */
    private int waitingToFishCount;
    private int finishedCount;
    private int expiredCount;

    public long getStudentUserId() {
        return studentUserId;
    }

    public void setStudentUserId(long studentUserId) {
        this.studentUserId = studentUserId;
    }

    public int getWaitingToFishCount() {
        return waitingToFishCount;
    }

    public void setWaitingToFishCount(int waitingToFishCount) {
        this.waitingToFishCount = waitingToFishCount;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public int getExpiredCount() {
        return expiredCount;
    }

    public void setExpiredCount(int expiredCount) {
        this.expiredCount = expiredCount;
    }
}
