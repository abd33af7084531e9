/*
 * Clips the whole text view, background included, to a rounded rectangle whose corner radius is
 * half its height, so both ends become half circles whenever the view is at least as wide as it is
 * high.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text (button) whose ends are two half circles: a capsule.
 */
public class TwoSemiCircleView extends AppCompatTextView {
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public TwoSemiCircleView(Context context) {
        this(context, null);
    }

    public TwoSemiCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overriding draw rather than onDraw makes the clip cover the background as well as the text.
     */
    @Override
    public void draw(Canvas canvas) {
        float radius = getHeight() / 2f;
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // save and restore keep the clip from remaining on the canvas after this view is drawn.
        canvas.save();
        canvas.clipPath(mPath);
        super.draw(canvas);
        canvas.restore();
    }
}
