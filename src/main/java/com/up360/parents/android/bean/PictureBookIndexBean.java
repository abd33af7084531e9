package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * The picture-book home page.
 */
public class PictureBookIndexBean implements Serializable {
}
