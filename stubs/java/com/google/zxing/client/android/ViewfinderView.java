// Stand-in for the ZXing Android scanner's ViewfinderView (com.google.zxing.client.android): draws
// the scan frame over the (absent) camera picture, a centred square, and tells its listener where
// the frame is each time it draws.
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    public interface Listener {
        void onDraw(Rect frame);
    }

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();
    private final Rect frame = new Rect();
    private Listener listener;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x60000000);
        framePaint.setColor(Color.GREEN);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The scan frame: a square of 5/8 of the shorter side, in the middle. */
    public Rect getFramingRect() {
        int side = Math.min(getWidth(), getHeight()) * 5 / 8;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        frame.set(left, top, left + side, top + side);
        return frame;
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect rect = getFramingRect();
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, rect.top, maskPaint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, maskPaint);
        canvas.drawRect(rect.right, rect.top, width, rect.bottom, maskPaint);
        canvas.drawRect(0, rect.bottom, width, height, maskPaint);
        canvas.drawRect(rect, framePaint);
        if (listener != null) {
            listener.onDraw(rect);
        }
    }
}
