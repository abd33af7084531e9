package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * The VIP orders shown as notes.
 */
public class VipBuyNotiesBean implements Serializable {
}
