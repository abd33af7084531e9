package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * One Chinese character in detail.
 */
public class CharacterSingleDetailBean implements Serializable {
}
