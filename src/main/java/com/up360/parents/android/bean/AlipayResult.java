/*
 * Nests the reply object one level deep, so reading the order number takes two getters, and either
 * one may return null.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * Alipay's answer to a finished app payment: the order number it paid (out_trade_no).
 */
public class AlipayResult implements Serializable {
    /**
     * The field names keep the reply's underscore keys, so a mapper that matches JSON keys to
     * field names needs no renaming.
     */
    private TradeAppPayResponse alipay_trade_app_pay_response;

    public TradeAppPayResponse getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public void setAlipay_trade_app_pay_response(TradeAppPayResponse alipay_trade_app_pay_response) {
        this.alipay_trade_app_pay_response = alipay_trade_app_pay_response;
    }

    public static class TradeAppPayResponse implements Serializable {
        private String out_trade_no;

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }
    }
}
