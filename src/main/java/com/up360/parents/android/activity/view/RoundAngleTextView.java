/*
 * Gives a TextView a background built in code; nothing changes until setGradientColor is called.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text (button) on a round-cornered background that can be a left-to-right colour gradient.
 */
public class RoundAngleTextView extends AppCompatTextView {
    public RoundAngleTextView(Context context) {
        this(context, null);
    }

    public RoundAngleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGradientColor(int startColor, int endColor) {
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        // A 100 dp radius is larger than half the height of most buttons, which gives pill-shaped
        // ends. Each call makes a new drawable that replaces the whole background.
        background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        setBackground(background);
    }
}
