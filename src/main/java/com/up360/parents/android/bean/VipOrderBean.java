package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A VIP order as created: returnCode "0" means the order was made.
 */
public class VipOrderBean implements Serializable {
    private String returnCode;
    private String orderCode;
    private long studentUserId;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public long getStudentUserId() {
        return studentUserId;
    }

    public void setStudentUserId(long studentUserId) {
        this.studentUserId = studentUserId;
    }
}
