/*
 * Draws a horizontal progress bar by appending green segments, each one slid in from the left.
 * setGreenNumber must come first: it clears old segments, zeroes the counter and sizes each
 * segment as a share of the screen width. Each start call adds at most one segment. mIsAdd acts as
 * a gate that closes while a segment's 300 ms slide runs and reopens when the slide ends, so calls
 * arriving during the slide are dropped; start(listener) closes it only when a listener is given.
 */
package com.up360.parents.android.activity.ui.english;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DensityUtils;

public class GreenProgressBarLayout extends LinearLayout {
    public int mScreenWidth;
    public Context mContext;
    public int mViewWidth;
    public int mViewHeight;
    public boolean mIsAdd = true;
    /**
     * Counts the segments added since the last setGreenNumber; both start methods compare it with
     * mNumber before adding another.
     */
    public int mCount;
    public int mNumber;
    public GreenProgressBarLayout(Context context) {
        this(context, null);
    }

    public GreenProgressBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(HORIZONTAL);
        mScreenWidth = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }
    /**
     * 需要总共分成多少份
     * @param number
     */
    public void setGreenNumber(int number){
        mCount = 0;
        mNumber = number;
        // Rounds to the nearest pixel: for example, a 1080 px screen split into 7 gives 154.28 +
        // 0.5, truncated to 154.
        mViewWidth= (int) ((float)mScreenWidth/(float)number+0.5f);
        if(getChildCount()>0){
            int count=getChildCount();
            for (int i = 0; i < count; i++) {
                // Index 0 is removed each time because indexes shift after every removal; removing
                // getChildAt(i) would skip every other child.
                removeView(getChildAt(0));
            }
        }
    }
    public void setViewHeight(int h){
        mViewHeight = h;
    }

    public void start(final ProgressAnimationListener listener){
        // Only a non-null listener closes the gate, so calls without one may stack segments while
        // an earlier one is still sliding.
        if(mCount<=mNumber&&mIsAdd){
            if(listener!=null){
                mIsAdd =false;
            }
            mCount++;
            TextView view = new TextView(mContext);
            view.setBackgroundColor(0xff47cf5b);
            view.setWidth(mViewWidth);
            int h = getHeight();
            // A height of 0 means the segment copies this layout's current height; otherwise
            // mViewHeight is taken as dp and converted to pixels.
            if(mViewHeight==0){
                view.setHeight(h);
            }else {
                view.setHeight(DensityUtils.dpToPx(mContext,mViewHeight));
            }
            addView(view);
            // The segment starts one segment width to the left, so it appears to slide into place
            // from its left edge over 300 ms.
            TranslateAnimation animation1 = new TranslateAnimation(-mViewWidth, 0, 0, 0);
            animation1.setDuration(300);
            animation1.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    if(listener!=null){
                        listener.onStart();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if(listener!=null){
                        listener.onRepeat();
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsAdd =true;
                    if(listener!=null){
                        listener.onAnimationEnd();
                    }
                }
            });
            view.startAnimation(animation1);
        }
    }

    // Adds one segment unless count is behind the segments already shown
    public void start(int count){
        if(mCount<=mNumber&&mIsAdd){
            // For example, with three segments shown (mCount 3), a call with count 2 does nothing.
            if(count<mCount){
                return;
            }
            // Unlike start(listener), this method always closes the gate until this segment's
            // animation ends.
            mIsAdd =false;
            mCount++;
            TextView view = new TextView(mContext);
            view.setBackgroundColor(0xff47cf5b);
            view.setWidth(mViewWidth);
            int h = getHeight();
            if(mViewHeight==0){
                view.setHeight(h);
            }else {
                view.setHeight(DensityUtils.dpToPx(mContext,mViewHeight));
            }
            addView(view);
            TranslateAnimation animation1 = new TranslateAnimation(-mViewWidth, 0, 0, 0);
            animation1.setDuration(300);
            animation1.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsAdd =true;
                }
            });
            view.startAnimation(animation1);
        }
    }



    /**
     * Receives the callbacks of the segment animation started by start(listener).
     */
    public interface  ProgressAnimationListener{
        void onStart();
        void onRepeat();
        void onAnimationEnd();
    }
}
