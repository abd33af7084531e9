package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A child's VIP privileges.
 */
public class ChildInfoBuyVipBean implements Serializable {
}
