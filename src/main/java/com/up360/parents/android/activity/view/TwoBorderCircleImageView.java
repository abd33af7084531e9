/*
 * A CircleImageView preset with a white border 2 dp wide, converted to pixels at construction,
 * e.g. 6 px at density 3.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round head image with a white border.
 */
public class TwoBorderCircleImageView extends CircleImageView {
    public TwoBorderCircleImageView(Context context) {
        this(context, null);
    }

    public TwoBorderCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBorderColor(0xFFFFFFFF);
        setBorderWidth((int) (2 * context.getResources().getDisplayMetrics().density));
    }
}
