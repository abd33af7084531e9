package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A picture book.
 */
public class PictureBookBean implements Serializable {
}
