package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A read-aloud page's score, kept until the homework is submitted.
 */
public class ScoreCacheBean implements Serializable {
}
