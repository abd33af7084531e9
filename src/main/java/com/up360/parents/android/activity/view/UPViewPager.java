/*
 * A ViewPager that can be locked so that swiping does not change the page. When an exception is
 * thrown while it decides whether to intercept a touch, it does not intercept, and the touch goes
 * to the child view.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class UPViewPager extends ViewPager {
    public UPViewPager(Context context) {
        super(context);
    }

    public UPViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Any exception from the base interception is caught and turned into false, so the gesture
        // goes to the child instead of ending the event dispatch.
        boolean ret = false;
        // A locked pager keeps its page: the touch goes to the child view.
        if (locked) {
            return false;
        }
        try {
            ret = super.onInterceptTouchEvent(motionEvent);
        } catch (Exception exception) {
            ret = false;
            new StringBuilder().append("onInterceptTouchEvent exception ret = ").append(ret).toString();
            exception.printStackTrace();
        }
        return ret;
    }

    /** While locked, swiping does not turn the page. */
    private boolean locked;

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While locked, super is not called and false is returned, so the pager neither consumes
        // nor acts on the touch.
        return !locked && super.onTouchEvent(ev);
    }
}
