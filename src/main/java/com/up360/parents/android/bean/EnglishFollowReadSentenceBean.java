package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A sentence to read after the recording.
 */
public class EnglishFollowReadSentenceBean implements Serializable {
}
