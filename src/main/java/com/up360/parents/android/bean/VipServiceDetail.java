/*
 * Carries a VIP service's detail as a plain Serializable bean tree: the service's id, code, name,
 * the student it is for and its text fields at the top, then a list of SubTypeBean offers, each
 * with its own DiscountBean list, and a list of PaymentBean methods. The classes hold values only
 * and compute nothing, so any total, such as a marked price less a discount, is worked out by the
 * caller. Every nested class is Serializable as well, which Java serialization needs for the whole
 * tree; adding a field of a type that is not Serializable would make serializing throw.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * A VIP service as its page shows it.
 */
public class VipServiceDetail implements Serializable {
    private long serviceId;
    private String serviceCode;
    private String serviceName;
    /**
     * A long that stays 0 until setStudentUserId runs.
     */
    private long studentUserId;
    private String tag;
    private String content;
    private String appDescription;
    /**
     * Null until setSubTypes runs; the getter returns this same list, not a copy, so changes made
     * through it change this object.
     */
    private ArrayList<SubTypeBean> subTypes;
    /**
     * Also null until set, and shared with callers the same way as subTypes.
     */
    private ArrayList<PaymentBean> payments;

    public long getServiceId() {
        return serviceId;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public long getStudentUserId() {
        return studentUserId;
    }

    public void setStudentUserId(long studentUserId) {
        this.studentUserId = studentUserId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public ArrayList<SubTypeBean> getSubTypes() {
        return subTypes;
    }

    public void setSubTypes(ArrayList<SubTypeBean> subTypes) {
        this.subTypes = subTypes;
    }

    public ArrayList<PaymentBean> getPayments() {
        return payments;
    }

    public void setPayments(ArrayList<PaymentBean> payments) {
        this.payments = payments;
    }

    /** One way to buy the service (a term) with its marked price and discounts. */
    public static class SubTypeBean implements Serializable {
        private String serviceType;
        private String typeName;
        /**
         * Kept as the string the server sends; nothing here turns it into a boolean.
         */
        private String recommendFlag;
        /**
         * BigDecimal keeps the price exact, so subtracting a discount gives no floating-point
         * drift, e.g. 30.00 minus 5.50 stays 24.50.
         */
        private BigDecimal markedPrice;
        /**
         * Null until set, and handed out as the same list, like the outer lists.
         */
        private ArrayList<DiscountBean> discounts;

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getRecommendFlag() {
            return recommendFlag;
        }

        public void setRecommendFlag(String recommendFlag) {
            this.recommendFlag = recommendFlag;
        }

        public BigDecimal getMarkedPrice() {
            return markedPrice;
        }

        public void setMarkedPrice(BigDecimal markedPrice) {
            this.markedPrice = markedPrice;
        }

        public ArrayList<DiscountBean> getDiscounts() {
            return discounts;
        }

        public void setDiscounts(ArrayList<DiscountBean> discounts) {
            this.discounts = discounts;
        }
    }

    /** A discount on a sub-type: its words and the amount taken off. */
    public static class DiscountBean implements Serializable {
        private String content;
        private BigDecimal discountPrice;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public BigDecimal getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(BigDecimal discountPrice) {
            this.discountPrice = discountPrice;
        }
    }

    /** A way to pay that the server offers, and whether it is chosen in the pay popup. */
    public static class PaymentBean implements Serializable {
        private String payCode;
        private String payName;
        /**
         * False by default, so no way of paying is chosen until setSelect(true) is called on one;
         * nothing here clears the others when one is chosen.
         */
        private boolean select;

        public String getPayCode() {
            return payCode;
        }

        public void setPayCode(String payCode) {
            this.payCode = payCode;
        }

        public String getPayName() {
            return payName;
        }

        public void setPayName(String payName) {
            this.payName = payName;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
