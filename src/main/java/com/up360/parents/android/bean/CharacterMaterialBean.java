package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * The textbook material of the Chinese characters.
 */
public class CharacterMaterialBean implements Serializable {
}
