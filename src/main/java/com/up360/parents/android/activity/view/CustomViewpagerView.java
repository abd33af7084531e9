/*
 * Adds nothing to ViewPager beyond its two constructors, so it behaves and is set up exactly like
 * a plain ViewPager.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager of the banners.
 */
public class CustomViewpagerView extends ViewPager {
    public CustomViewpagerView(Context context) {
        super(context);
    }

    public CustomViewpagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
