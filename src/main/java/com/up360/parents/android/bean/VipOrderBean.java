/*
 * Holds the answer to creating a VIP order: a return code, the order code and the child's id, plus
 * the signed data for Alipay or WeChat Pay. The WeChat data is a nested bean of plain strings.
 * Every field is only stored and returned, with nothing built or checked here.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A VIP order as created: returnCode "0" means the order was made.
 */
public class VipOrderBean implements Serializable {
    /**
     * A string, so a test for "0" must use equals.
     */
    private String returnCode;
    private String orderCode;
    /**
     * Stays 0 when never set.
     */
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

    /** The signed order for Alipay; null when the order is paid another way. */
    private String aliParamsAndsign;
    /** The signed order for WeChat Pay; null when the order is paid another way. */
    private WxParamsBean wxParamsAndsign;

    /**
     * Returns the Alipay string exactly as set.
     */
    public String getAliParamsAndsign() {
        return aliParamsAndsign;
    }

    public void setAliParamsAndsign(String aliParamsAndsign) {
        this.aliParamsAndsign = aliParamsAndsign;
    }

    public WxParamsBean getWxParamsAndsign() {
        return wxParamsAndsign;
    }

    public void setWxParamsAndsign(WxParamsBean wxParamsAndsign) {
        this.wxParamsAndsign = wxParamsAndsign;
    }

    /** The fields of a WeChat Pay request. */
    public static class WxParamsBean implements Serializable {
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        /**
         * The time stamp is kept as a string, not a number, and is not parsed here.
         */
        private String timeStamp;
        /**
         * Named packageValue because package is a Java keyword and can't be used as a field name.
         */
        private String packageValue;
        /**
         * Stored as given; nothing here computes or checks the signature.
         */
        private String sign;

        public String getPartnerId() { return partnerId; }
        public void setPartnerId(String partnerId) { this.partnerId = partnerId; }
        public String getPrepayId() { return prepayId; }
        public void setPrepayId(String prepayId) { this.prepayId = prepayId; }
        public String getNonceStr() { return nonceStr; }
        public void setNonceStr(String nonceStr) { this.nonceStr = nonceStr; }
        public String getTimeStamp() { return timeStamp; }
        public void setTimeStamp(String timeStamp) { this.timeStamp = timeStamp; }
        public String getPackageValue() { return packageValue; }
        public void setPackageValue(String packageValue) { this.packageValue = packageValue; }
        public String getSign() { return sign; }
        public void setSign(String sign) { this.sign = sign; }
    }
}
