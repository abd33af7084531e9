package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * The advertisements shown with homework.
 */
public class HomeworkAdsBean implements Serializable {
}
