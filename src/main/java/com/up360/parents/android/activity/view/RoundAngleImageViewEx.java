/*
 * Rounds each corner of the image with its own radius. setRadius fills the eight-value radius
 * array and redraws, and onDraw clips to the path before the image draws. Radii start at zero, so
 * corners stay square until setRadius is called.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image whose four corners are rounded each with its own radius, in pixels.
 */
public class RoundAngleImageViewEx extends AppCompatImageView {
    private final float[] radii = new float[8];
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundAngleImageViewEx(Context context) {
        this(context, null);
    }

    public RoundAngleImageViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Radii of the left-top, left-bottom, right-top and right-bottom corners. */
    public void setRadius(int leftTop, int leftBottom, int rightTop, int rightBottom) {
        // Path.addRoundRect reads x,y pairs clockwise from top-left, so the arguments are stored
        // in a different order than they are given; for example, leftBottom lands in slots 6 and
        // 7.
        radii[0] = radii[1] = leftTop;
        radii[2] = radii[3] = rightTop;
        radii[4] = radii[5] = rightBottom;
        radii[6] = radii[7] = leftBottom;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
