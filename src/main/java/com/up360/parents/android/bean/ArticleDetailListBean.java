package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * The articles of a reading.
 */
public class ArticleDetailListBean implements Serializable {
}
