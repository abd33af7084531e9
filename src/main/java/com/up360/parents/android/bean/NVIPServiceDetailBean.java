package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A VIP service in detail.
 */
public class NVIPServiceDetailBean implements Serializable {
}
