/*
 * Measures elapsed time from uptime differences, adding them only while not paused, and maps the
 * result onto a 0 to 1000 progress every 50 ms. start resets everything and stop cancels the
 * ticker; both remove pending posts, so only one ticker runs.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal bar that fills over a given time (in milliseconds) and then tells its listener
 * that the count-down has finished. It can be paused, and stopped before the end, which finishes
 * it at once.
 */
public class MyCountDownProgressBar extends ProgressBar {
    private static final int STEP = 50;

    public interface CountDownProgressListener {
        void onCountDownFinish();
    }

    private CountDownProgressListener listener;
    private long total;
    private long elapsed;
    private long lastTick;
    private boolean running;
    private boolean paused;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            if (!paused) {
                // lastTick moves on even while paused, so paused time is never counted later.
                elapsed += now - lastTick;
            }
            lastTick = now;
            // For example, 1250 of 5000 ms gives 250 of 1000; the min caps any overshoot from the
            // last tick.
            setProgress((int) Math.min(getMax(), elapsed * getMax() / total));
            if (elapsed >= total) {
                running = false;
                if (listener != null) {
                    listener.onCountDownFinish();
                }
            } else {
                postDelayed(this, STEP);
            }
        }
    };

    public MyCountDownProgressBar(Context context) {
        this(context, null);
    }

    public MyCountDownProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(1000);
    }

    public void setCountDownProgressListener(CountDownProgressListener listener) {
        this.listener = listener;
    }

    public void start(long time) {
        removeCallbacks(ticker);
        // At least 1 ms, so the division in the ticker never divides by zero.
        total = Math.max(1, time);
        elapsed = 0;
        paused = false;
        running = true;
        lastTick = SystemClock.uptimeMillis();
        setProgress(0);
        postDelayed(ticker, STEP);
    }

    public void setPause(boolean pause) {
        this.paused = pause;
    }

    /** Ends a running count-down early: the listener hears that it has finished, as at the end. */
    public void stop() {
        // A stop after the end, or a second stop, does not report again, because running is
        // already false.
        boolean wasRunning = running;
        running = false;
        removeCallbacks(ticker);
        setProgress(0);
        if (wasRunning && listener != null) {
            listener.onCountDownFinish();
        }
    }
}
