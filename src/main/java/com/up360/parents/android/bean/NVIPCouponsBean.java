package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * The user's VIP coupons.
 */
public class NVIPCouponsBean implements Serializable {
}
