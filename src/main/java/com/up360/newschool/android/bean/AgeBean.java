package com.up360.newschool.android.bean;

import java.io.Serializable;

/**
 * A grade (age group) the user follows; BaseActivity keeps a list of them.
 */
public class AgeBean implements Serializable {
}
