/*
 * Animates its own horizontal scroll offset with a Scroller. snapToScreen starts the animation.
 * computeScroll, which runs on each draw, moves the content one step and asks for another frame
 * until the Scroller is done.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A list row that slides sideways to uncover its action button: snapToScreen scrolls it
 * smoothly to a horizontal offset.
 */
public class ScrollLinerLayout extends LinearLayout {
    private final Scroller mScroller;

    public ScrollLinerLayout(Context context) {
        this(context, null);
    }

    public ScrollLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    public void snapToScreen(int x) {
        int dx = x - getScrollX();
        // The duration is 2 ms per pixel, so sliding 120 px takes 240 ms. A target equal to the
        // current offset gives a zero-length animation.
        mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }
}
