package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A reminder to pay for VIP.
 */
public class NVIPPayRemindBean implements Serializable {
}
