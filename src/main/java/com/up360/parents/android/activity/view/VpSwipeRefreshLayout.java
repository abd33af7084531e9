/*
 * Stops a SwipeRefreshLayout from intercepting a gesture once that gesture turns mostly
 * horizontal, so children that scroll sideways keep it. Once horizontal travel passes touch slop
 * and exceeds vertical travel, every later move of that gesture returns false until the next down,
 * up or cancel.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    public float downY;
    public float downX;
    public final int touchSlop;
    public boolean horizontalSwipe;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                // The horizontal flag is cleared for each new gesture.
                horizontalSwipe = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalSwipe) {
                    return false;
                }
                float y = ev.getY();
                float offsetY = Math.abs(y - downY);
                float offsetX = Math.abs(ev.getX() - downX);
                // With a touch slop of 16, a move 30 px across and 10 px down marks the gesture
                // horizontal; 10 across and 30 down falls through to the refresh layout's own
                // logic.
                if (offsetX > touchSlop && offsetX > offsetY) {
                    horizontalSwipe = true;
                    return false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                horizontalSwipe = false;
                break;
        }

        // Down, up, cancel and vertical moves still reach SwipeRefreshLayout, so its
        // pull-to-refresh tracking keeps working.
        return super.onInterceptTouchEvent(ev);
    }
}
