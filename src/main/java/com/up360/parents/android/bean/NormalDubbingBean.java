/*
 * Holds a dubbing result: a word id, two string flags isMark and succeed, and the id of a marked
 * student user.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class NormalDubbingBean implements Serializable {

    /**
     * The flags are strings, not booleans, and this class neither converts nor checks their
     * values; markStudentUserId defaults to 0.
     */
    public String isMark;
    public String wordId;
    public String succeed;
    public long markStudentUserId;

    public String getIsMark() {
        return isMark;
    }

    public long getMarkStudentUserId() {
        return markStudentUserId;
    }

    public String getSucceed() {
        return succeed;
    }

    public String getWordId() {
        return wordId;
    }

    public void setIsMark(String isMark) {
        this.isMark = isMark;
    }

    public void setMarkStudentUserId(long markStudentUserId) {
        this.markStudentUserId = markStudentUserId;
    }

    public void setSucceed(String succeed) {
        this.succeed = succeed;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }
}
