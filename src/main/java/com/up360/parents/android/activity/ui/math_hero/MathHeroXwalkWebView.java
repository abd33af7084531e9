package com.up360.parents.android.activity.ui.math_hero;

/**
 * The Math Hero screen for the devices that ran it on Crosswalk. Crosswalk hands on to the
 * system web view here, so this is the MathHeroWebView screen under the name the homework
 * choice of screen gives.
 */
public class MathHeroXwalkWebView extends MathHeroWebView {
}
