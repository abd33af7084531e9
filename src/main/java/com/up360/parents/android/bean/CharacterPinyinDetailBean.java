package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A Chinese character's pinyin in detail.
 */
public class CharacterPinyinDetailBean implements Serializable {
}
