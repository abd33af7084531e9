/*
 * A generic holder for one reply, typed by its payload T, with result, msg, data and testMsg
 * behind plain accessors. Nothing here checks result; each caller decides what to do with it.
 */
package com.up360.parents.android.bean;

/**
 * A server reply: result 1 is success, msg is the text to show, data the payload.
 */
public class ResponseResult<T> {
    /**
     * Reads 0 when a reply leaves it out, which never equals the success value 1.
     */
    private int result;
    /**
     * Starts non-null, so reading msg before any set gives no NullPointerException. setMsg(null)
     * still makes it null.
     */
    private String msg = "";
    /**
     * T is erased at runtime, so whatever fills data has to be told the payload type from outside
     * this class.
     */
    private T data;
    /** The server's note for testers, echoed into logs. */
    private String testMsg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getTestMsg() {
        return testMsg;
    }

    public void setTestMsg(String testMsg) {
        this.testMsg = testMsg;
    }
}
