package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * The home page advertisements.
 */
public class IndexAdsBean implements Serializable {
}
