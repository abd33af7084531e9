package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * The score of a Chinese reading homework.
 */
public class HomeworkChineseReadScoreBean implements Serializable {
}
