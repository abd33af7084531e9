package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * The Chinese characters home page.
 */
public class CharacterIndexBean implements Serializable {
}
