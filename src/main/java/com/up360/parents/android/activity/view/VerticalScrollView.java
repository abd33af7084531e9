/*
 * Lets a ScrollView intercept touches only when the ScrollView itself would and a gesture detector
 * sees a mostly vertical scroll, leaving horizontal drags to its children.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 只在纵向滑动时拦截触摸事件的 ScrollView
 */

public class VerticalScrollView extends ScrollView {

	public GestureDetector mGestureDetector;

	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new ScrollGestureListener());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The non-short-circuit & feeds every event to the detector, so it tracks the gesture from
		// ACTION_DOWN even when the ScrollView declines to intercept.
		return super.onInterceptTouchEvent(ev) & mGestureDetector.onTouchEvent(ev);  
	}
	
	public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener{
		
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,  
                float distanceX, float distanceY) {  
        	// True only when the vertical distance since the previous event exceeds the horizontal
        	// distance.
        	return Math.abs(distanceY) > Math.abs(distanceX);  
        }  
	}
}
