package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * The best coupon for a VIP purchase.
 */
public class NVIPMaxCoupon implements Serializable {
}
