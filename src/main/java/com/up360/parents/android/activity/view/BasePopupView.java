/*
 * Base for popups with a 90-second countdown run on the Handler created with the view.
 * startCountDown posts mUpdateThread, which shows the remaining seconds through setCountDownText
 * and reposts itself every second while mIsCountDowning is true. The listener gets onCountDownTick
 * whenever the count reaches a multiple of 15.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * @描述 带倒计时的弹窗基类
 */
public abstract class BasePopupView extends RelativeLayout {
    public final int MAX_SECOND = 90;
    public final Long TIMER_PERIOD = 1000l;
    public int mSecond = 0;
    public CountDownListener mListener;
    public boolean mIsCountDowning = false;
    public Handler mHandler = new Handler();

    public BasePopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void show();

    public abstract void close();

    protected void setCountDownText(int second) {
    }

    public void setListener(CountDownListener listener) {
        this.mListener = listener;
    }

    public ButtonClickListener mButtonClickListener;

    public void setButtonClickListener(ButtonClickListener listener) {
        this.mButtonClickListener = listener;
    }

    /** Shows the exercise-finished note with one button labelled buttonText (ButtonClickListener). */
    public void showNote(String buttonText) {
    }

    /**
     * 开始倒计时
     */
    public void startCountDown() {
        mIsCountDowning = true;
        mSecond = MAX_SECOND;
        setCountDownText(MAX_SECOND);
        // Removes any pending run first, so restarting does not leave two one-second chains
        // running at once.
        mHandler.removeCallbacks(mUpdateThread);
        mHandler.post(mUpdateThread);
    }

    /**
     * 停止倒计时
     */
    public void stopCountDown() {
        // Only clears the flag. A run already queued still fires once, sees the flag and stops
        // without reposting.
        mIsCountDowning = false;
    }

    protected void countDownFinished() {
        mIsCountDowning = false;
    }

    public Runnable mUpdateThread = new Runnable() {
        public void run() {
            if (mIsCountDowning) {
                if (mSecond >= 0) {
                    setCountDownText(mSecond);
                    mSecond--;
                    // The count is checked after the decrement. From 90 it ticks at 75, 60, 45,
                    // 30, 15 and 0. The next run sees -1 and calls countDownFinished.
                    if (mSecond % 15 == 0 && mListener != null) {
                        mListener.onCountDownTick();
                    }
                    mHandler.postDelayed(mUpdateThread, TIMER_PERIOD);
                } else {
                    countDownFinished();
                }
            }
        }
    };


    public interface ButtonClickListener {
        void onClick();
    }

    public interface CountDownListener {

        void onCountDownTick();

        void onClick(int countdownFinished);
    }
}
