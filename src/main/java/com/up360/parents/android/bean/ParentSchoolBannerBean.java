package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * The parents' school banner.
 */
public class ParentSchoolBannerBean implements Serializable {
}
