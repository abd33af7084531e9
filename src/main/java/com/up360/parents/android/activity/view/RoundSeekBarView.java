/*
 * Draws a single progress arc in onDraw from three values: progress, total and an optional fixed
 * radius. Each setter stores a value and asks for a redraw. setProgress uses postInvalidate, so it
 * may be called off the UI thread. getTotalProgress and getmTotalProgress return the same field.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress, out of a total (100 unless set).
 */
public class RoundSeekBarView extends View {
    private int mTotalProgress = 100;
    private int mProgress;
    private int mRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public RoundSeekBarView(Context context, AttributeSet attrs) {
        this(context, 0, attrs);
    }

    public RoundSeekBarView(Context context, int radius, AttributeSet attrs) {
        super(context, attrs);
        mRadius = radius;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.parseColor("#1FB99A"));
    }

    public void setRingColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setTotalProgress(int totalProgress) {
        mTotalProgress = totalProgress;
        invalidate();
    }

    public int getTotalProgress() {
        return mTotalProgress;
    }

    public int getmTotalProgress() {
        return mTotalProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A total of zero or less draws nothing, which also keeps the sweep from dividing by zero.
        if (mTotalProgress <= 0) {
            return;
        }
        float half = mPaint.getStrokeWidth() / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the stroke width is subtracted so the ring stays inside the view, and a radius of 0
        // fits the smaller side. For example, with a 100 by 80 view and a 6 px stroke, r = 40 - 3
        // = 37.
        float r = mRadius > 0 ? mRadius - half : Math.min(cx, cy) - half;
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        // The arc starts at -90 degrees (the top) and sweeps clockwise. Progress above the total
        // is capped, so 25 of 100 sweeps 90 degrees and 150 of 100 draws a full circle.
        canvas.drawArc(mOval, -90, 360f * Math.min(mProgress, mTotalProgress) / mTotalProgress, false, mPaint);
    }
}
