/*
 * The constructor picks the direction from the view's visibility, fixes the start and end bottom
 * margins and makes the view visible. applyTransformation then moves the margin over 300 ms and
 * hides the view when a close ends. A view whose layout params are not LinearLayout ones only
 * shows or hides.
 */
package com.up360.parents.android.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Opens a list row's hidden footer, or closes it when it shows: the footer slides by its own
 * height through its bottom margin (set to minus its height while closed).
 */
public class ViewExpandAnimation extends Animation {
    private final View view;
    private final LinearLayout.LayoutParams params;
    private final int start;
    private final int end;
    private final boolean opening;

    public ViewExpandAnimation(View view) {
        setDuration(300);
        this.view = view;
        params = view.getLayoutParams() instanceof LinearLayout.LayoutParams
                ? (LinearLayout.LayoutParams) view.getLayoutParams() : null;
        opening = view.getVisibility() != View.VISIBLE;
        if (opening && params != null && params.bottomMargin == 0) {
            view.measure(0, 0);
            // A footer 120 px tall starts at -120 and, when opening, passes -60 halfway on its way
            // to 0.
            params.bottomMargin = -view.getMeasuredHeight();
        }
        start = params != null ? params.bottomMargin : 0;
        end = opening ? 0 : -view.getHeight();
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (params != null) {
            params.bottomMargin = start + (int) ((end - start) * interpolatedTime);
            view.requestLayout();
        }
        // A close ends with the view gone; an open leaves it visible at margin 0.
        if (interpolatedTime >= 1f && !opening) {
            view.setVisibility(View.GONE);
        }
    }
}
