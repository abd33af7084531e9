/*
 * Holds a sentence's long id with a hint message and an error status, both Strings and null until
 * set.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A sentence to read after the recording.
 */
public class EnglishFollowReadSentenceBean implements Serializable {

    private long id;
    private String hintMsg;
    /**
     * A String, so any status code must be compared with equals. A null status matches none.
     */
    private String errorStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHintMsg() {
        return hintMsg;
    }

    public void setHintMsg(String hintMsg) {
        this.hintMsg = hintMsg;
    }

    public String getErrorStatus() {
        return errorStatus;
    }

    public void setErrorStatus(String errorStatus) {
        this.errorStatus = errorStatus;
    }
}
