package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A series of picture books.
 */
public class PictureBookSeriesBean implements Serializable {
}
