/*
 * Declares a class in the view package that holds no fields or methods.
 */
package com.up360.parents.android.activity.view;

public class PinyinLineView {
}
