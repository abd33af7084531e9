package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * The recordings of a Chinese reading homework.
 */
public class HomeworkChineseAudioBean implements Serializable {
}
