/*
 * Reuses DrawFontView's animation and tracing for pinyin, changing only the unit: a fixed scale
 * times screen density instead of a fit to the view, with a small fixed tolerance to match. It
 * offers its own WriteCallBack, adapted to the parent's, and entry points that load without
 * highlighted parts.
 */
package com.up360.parents.android.activity.ui.character;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The stroke view for pinyin letters: the same drawing and tracing as DrawFontView, with the data
 * units scaled by setScaleTimes_x/_y (dp per unit) instead of fitted to the view.
 */
public class DrawPinyinView extends DrawFontView {

    /**
     * Shares the parent's interface name, so inside this class the plain name means this interface
     * and the parent's is written in full.
     */
    public interface WriteCallBack {
        /**
         * translate is the number of strokes written so far; isFinish when the last one is written.
         */
        void onWrite(int translate, boolean isFinish);
    }

    private float scaleTimesX = 1f;
    private float scaleTimesY = 1f;

    public DrawPinyinView(Context context) {
        this(context, null);
    }

    public DrawPinyinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * finished: show the whole word; autoPlay: start the stroke animation.
     */
    public void loadStrokes(String strokeData, String medianData, boolean finished, boolean autoPlay) {
        // Passes null parts, so no strokes are highlighted.
        setFontData(strokeData, medianData, null, finished, autoPlay, false, false);
    }

    public void setWriteCallBack(final WriteCallBack callBack) {
        // The wrapper is set even when callBack is null; it then does nothing when a stroke is
        // written.
        setWriteCallBack(new DrawFontView.WriteCallBack() {
            @Override
            public void onStrokeWritten(int stepNum, boolean finished) {
                if (callBack != null) {
                    callBack.onWrite(stepNum, finished);
                }
            }
        });
    }

    public void clearWriting() {
        reset();
    }

    /**
     * Plays the strokes again from the first one.
     */
    public void replay() {
        // reset pauses and zeroes the count first, so play starts from stroke one even
        // mid-animation, where play alone would return.
        reset();
        play();
    }

    public void setScaleTimes_x(float scaleTimes) {
        this.scaleTimesX = scaleTimes;
        invalidate();
    }

    public void setScaleTimes_y(float scaleTimes) {
        this.scaleTimesY = scaleTimes;
        invalidate();
    }

    /**
     * Pinyin letters are small in data units (dp at scale 1), so the allowance is a few units.
     */
    @Override
    protected float getTolerance(int deviations) {
        // Example: deviations 1 → 24 units, 2 → 12; setDeviations keeps the divisor at least 1.
        return 24f / deviations;
    }

    @Override
    protected float getUnitX() {
        // Independent of view size, so the unit is positive even before layout; e.g. scale 1 at
        // density 3 gives 3 px per unit.
        return scaleTimesX * getResources().getDisplayMetrics().density;
    }

    @Override
    protected float getUnitY() {
        return scaleTimesY * getResources().getDisplayMetrics().density;
    }
}
