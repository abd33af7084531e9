/*
 * Clips the image to a rounded rectangle on every draw. The two setters change the corner's
 * horizontal and vertical radius and redraw. The Path and RectF are reused and reset each frame,
 * so onDraw does not allocate.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image with rounded corners; the corners' radii are set in pixels (5dp by default).
 */
public class RoundAngleImageView extends AppCompatImageView {
    private int roundWidth;
    private int roundHeight;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Five dp, truncated to whole pixels: for example, 15 px at density 3.0.
        roundWidth = (int) (5 * density);
        roundHeight = (int) (5 * density);
    }

    public void setRoundWidth(int roundWidth) {
        this.roundWidth = roundWidth;
        invalidate();
    }

    public void setRoundHeight(int roundHeight) {
        this.roundHeight = roundHeight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, roundWidth, roundHeight, Path.Direction.CW);
        // save and restore limit the clip to the image's own drawing, so later drawing on the same
        // canvas is not clipped.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
