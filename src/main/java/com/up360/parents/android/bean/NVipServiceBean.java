package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A VIP service.
 */
public class NVipServiceBean implements Serializable {
}
