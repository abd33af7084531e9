/*
 * Lists VIP orders, and each order carries its own list of discounts. Money is held as BigDecimal
 * so amounts keep exact decimal values. The discounts list starts empty, while the orders list
 * does not.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The VIP orders shown as notes.
 */
public class VipBuyNotiesBean implements Serializable {
    /**
     * Null until set, unlike each order's discounts.
     */
    public ArrayList<VipBuyOrdersBean> orders;

    public ArrayList<VipBuyOrdersBean> getOrders() { return orders; }
    public void setOrders(ArrayList<VipBuyOrdersBean> orders) { this.orders = orders; }

    /** One paid order; invoiceStatus is 1 once invoiced, below 0 when no invoice can be asked. */
    public static class VipBuyOrdersBean implements Serializable {
        public long orderId;
        public String orderCode;
        public String serviceName;
        public String realName;
        public String statusDisplay;
        /**
         * The pay time as a string; it is not parsed here.
         */
        public String payTime;
        /**
         * Compare with compareTo rather than equals, since BigDecimal equals also checks scale:
         * 2.0 and 2.00 are not equal under equals.
         */
        public BigDecimal payMoney;
        /**
         * An int defaulting to 0, which is neither 1 nor below 0, so an unset order falls into
         * neither case that the class comment names.
         */
        public int invoiceStatus;
        public String invoiceReceiveEmail;
        /**
         * Starts as an empty list, so an order with no discounts returns an empty list, not null,
         * unless setDiscounts was given null.
         */
        public ArrayList<DiscountsBean> discounts = new ArrayList<>();

        public long getOrderId() { return orderId; }
        public void setOrderId(long orderId) { this.orderId = orderId; }
        public String getOrderCode() { return orderCode; }
        public void setOrderCode(String orderCode) { this.orderCode = orderCode; }
        public String getServiceName() { return serviceName; }
        public void setServiceName(String serviceName) { this.serviceName = serviceName; }
        public String getRealName() { return realName; }
        public void setRealName(String realName) { this.realName = realName; }
        public String getStatusDisplay() { return statusDisplay; }
        public void setStatusDisplay(String statusDisplay) { this.statusDisplay = statusDisplay; }
        public String getPayTime() { return payTime; }
        public void setPayTime(String payTime) { this.payTime = payTime; }
        public BigDecimal getPayMoney() { return payMoney; }
        public void setPayMoney(BigDecimal payMoney) { this.payMoney = payMoney; }
        public int getInvoiceStatus() { return invoiceStatus; }
        public void setInvoiceStatus(int invoiceStatus) { this.invoiceStatus = invoiceStatus; }
        public String getInvoiceReceiveEmail() { return invoiceReceiveEmail; }
        public void setInvoiceReceiveEmail(String invoiceReceiveEmail) { this.invoiceReceiveEmail = invoiceReceiveEmail; }
        public ArrayList<DiscountsBean> getDiscounts() { return discounts; }
        public void setDiscounts(ArrayList<DiscountsBean> discounts) { this.discounts = discounts; }

        /** A discount the order was paid with: its words and the amount taken off. */
        public static class DiscountsBean implements Serializable {
            public String content;
            /**
             * A BigDecimal, so the same compareTo rule as payMoney holds.
             */
            public BigDecimal discountPrice;

            public String getContent() { return content; }
            public void setContent(String content) { this.content = content; }
            public BigDecimal getDiscountPrice() { return discountPrice; }
            public void setDiscountPrice(BigDecimal discountPrice) { this.discountPrice = discountPrice; }
        }
    }
}
