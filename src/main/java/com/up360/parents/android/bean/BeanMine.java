/*
 * Holds a coupon amount kept as text rather than a number, and one URL string; the class parses
 * and checks neither.
 */
package com.up360.parents.android.bean;

public class BeanMine {

    public String couponAmount;
    public String oneLetterUrl;

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getOneLetterUrl() {
        return oneLetterUrl;
    }

    public void setOneLetterUrl(String oneLetterUrl) {
        this.oneLetterUrl = oneLetterUrl;
    }
}
