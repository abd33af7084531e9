/*
 * Splits the user's coupons into two lists of the same CouponBean type, one for discount coupons
 * and one for price coupons. Each CouponBean mixes its received fields with a boolean selected
 * flag that is false until set.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's VIP coupons: discount coupons and price (cash) coupons.
 */
public class NVIPCouponsBean implements Serializable {
    /**
     * Both lists are null until set. The public fields and the accessors refer to the same lists.
     */
    public ArrayList<CouponBean> discountCoupons;
    public ArrayList<CouponBean> priceCoupons;

    public ArrayList<CouponBean> getDiscountCoupons() { return discountCoupons; }
    public void setDiscountCoupons(ArrayList<CouponBean> discountCoupons) { this.discountCoupons = discountCoupons; }
    public ArrayList<CouponBean> getPriceCoupons() { return priceCoupons; }
    public void setPriceCoupons(ArrayList<CouponBean> priceCoupons) { this.priceCoupons = priceCoupons; }

    /**
     * One coupon. type is the list row kind (CouponAdapter's view types; 3 is the separator row);
     * couponType is the kind of service it applies to; enabled and multiUse are 1 for yes.
     */
    public static class CouponBean implements Serializable {
        public long userCouponId;
        public String couponName;
        /**
         * The discount is kept as text, so it needs parsing before any arithmetic.
         */
        public String discount;
        /**
         * End time as text; it is not parsed here.
         */
        public String endTime;
        /**
         * Row kind for the list, separate from couponType, which is the service kind.
         */
        public int type;
        public int couponType;
        /**
         * enabled and multiUse both default to 0, the no value, until set.
         */
        public int enabled;
        public int multiUse;
        /**
         * Defaults to false and is the only boolean among the coupon's fields.
         */
        public boolean selected;

        public long getUserCouponId() { return userCouponId; }
        public void setUserCouponId(long userCouponId) { this.userCouponId = userCouponId; }
        public String getCouponName() { return couponName; }
        public void setCouponName(String couponName) { this.couponName = couponName; }
        public String getDiscount() { return discount; }
        public void setDiscount(String discount) { this.discount = discount; }
        public String getEndTime() { return endTime; }
        public void setEndTime(String endTime) { this.endTime = endTime; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public int getCouponType() { return couponType; }
        public void setCouponType(int couponType) { this.couponType = couponType; }
        public int getEnabled() { return enabled; }
        public void setEnabled(int enabled) { this.enabled = enabled; }
        public int getMultiUse() { return multiUse; }
        public void setMultiUse(int multiUse) { this.multiUse = multiUse; }
        public boolean isSelected() { return selected; }
        public void setSelected(boolean selected) { this.selected = selected; }
    }
}
