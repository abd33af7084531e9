package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * The answer to buying coins.
 */
public class UCoinBean implements Serializable {
}
