/*
 * Adds nothing to the library's round image view; it only gives the widget a name in this package
 * for use in layouts and code.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round (head) image with an optional border: de.hdodenhof's CircleImageView.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
