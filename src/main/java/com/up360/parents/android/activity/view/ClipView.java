/*
 * Draws a frame over a cropping screen: four translucent rectangles cover everything below the top
 * bar except the clip rectangle, and a white outline marks that rectangle. The size and the top
 * bar height are set from outside before drawing. onDraw clamps the size to the view, centres it,
 * stores the margins that the getters report, and then calls the listener.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame for cropping a head image: it darkens all but a rectangle centred below the top
 * bar, shrunk to fit the view, and tells its listener once it has been drawn, so the image can be
 * fitted to the frame.
 */
public class ClipView extends View {

    public interface OnDrawCompleteListener {
        void onDrawComplete();
    }

    private final Paint shade = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnDrawCompleteListener listener;
    private int customTopBarHeight;
    private int clipWidth;
    private int clipHeight;
    private int clipLeftMargin;
    private int clipTopMargin;

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(Color.parseColor("#AA000000"));
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        // A 2 dp outline, for example 6 px at density 3.
        border.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight() - customTopBarHeight;
        // The clamped values are stored back into the fields, so getClipWidth and getClipHeight
        // report the drawn size afterwards.
        clipWidth = Math.min(clipWidth, width);
        clipHeight = Math.min(clipHeight, height);
        // For example, a 1080 by 1920 view with a 150 px bar and a 900 by 900 clip gives a usable
        // height of 1770, a left margin of 90 and a top margin of 150 + 435 = 585.
        clipLeftMargin = (width - clipWidth) / 2;
        clipTopMargin = customTopBarHeight + (height - clipHeight) / 2;
        int right = clipLeftMargin + clipWidth;
        int bottom = clipTopMargin + clipHeight;
        // The strip above the frame starts at the bar, so the bar area itself is left unshaded.
        canvas.drawRect(0, customTopBarHeight, width, clipTopMargin, shade);
        canvas.drawRect(0, clipTopMargin, clipLeftMargin, bottom, shade);
        canvas.drawRect(right, clipTopMargin, width, bottom, shade);
        canvas.drawRect(0, bottom, width, getHeight(), shade);
        canvas.drawRect(clipLeftMargin, clipTopMargin, right, bottom, border);
        // Called after every draw, not just the first; removeOnDrawCompleteListener stops the
        // calls.
        if (listener != null) {
            listener.onDrawComplete();
        }
    }

    public void addOnDrawCompleteListener(OnDrawCompleteListener listener) {
        this.listener = listener;
    }

    public void removeOnDrawCompleteListener() {
        this.listener = null;
    }

    public int getCustomTopBarHeight() {
        return customTopBarHeight;
    }

    public void setCustomTopBarHeight(int customTopBarHeight) {
        this.customTopBarHeight = customTopBarHeight;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public void setClipWidth(int clipWidth) {
        this.clipWidth = clipWidth;
    }

    public int getClipHeight() {
        return clipHeight;
    }

    public void setClipHeight(int clipHeight) {
        this.clipHeight = clipHeight;
    }

    /**
     * Both margins are 0 until the first onDraw computes them.
     */
    public int getClipLeftMargin() {
        return clipLeftMargin;
    }

    public int getClipTopMargin() {
        return clipTopMargin;
    }
}
