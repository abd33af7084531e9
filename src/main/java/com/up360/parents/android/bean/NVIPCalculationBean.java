/*
 * Holds a price calculation result: a discount price and a deal price, both kept as strings, and
 * the ids of the coupons the user selected.
 */
package com.up360.parents.android.bean;

import java.util.ArrayList;

public class NVIPCalculationBean {
    public String discountPrice;
    public String dealPrice;
    /**
     * Holds boxed Long values; unlike most beans in this package, this class is not Serializable.
     */
    public ArrayList<Long> userSelectCouponIdList;

    public String getDealPrice() {
        return dealPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public ArrayList<Long> getUserSelectCouponIdList() {
        return userSelectCouponIdList;
    }

    public void setDealPrice(String dealPrice) {
        this.dealPrice = dealPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setUserSelectCouponIdList(ArrayList<Long> userSelectCouponIdList) {
        this.userSelectCouponIdList = userSelectCouponIdList;
    }
}
