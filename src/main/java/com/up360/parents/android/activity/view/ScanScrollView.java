/*
 * Tells a listener when scrolling starts and stops by watching for quiet. Every scroll change
 * reports a start if none is under way and reschedules a check 100 ms later. When that check runs,
 * it reports the end of a scroll, or idle if no scroll had begun. The callbacks and the check all
 * run on the UI thread and share scrolling and lastScrollY.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when scrolling starts and when it has stopped; after
 * initFirst, a page that is not scrolled reports idle.
 */
public class ScanScrollView extends ScrollView {
    private static final int CHECK_DELAY = 100;

    public interface ScanScrollChangedListener {
        void onScrollStart();

        void onScrollEnd();

        void onScrollIdle();
    }

    private ScanScrollChangedListener listener;
    private boolean scrolling;
    private int lastScrollY;

    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            // If the position moved without a scroll callback, the check waits another 100 ms.
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, CHECK_DELAY);
                return;
            }
            if (scrolling) {
                scrolling = false;
                if (listener != null) {
                    listener.onScrollEnd();
                }
            } else if (listener != null) {
                listener.onScrollIdle();
            }
        }
    };

    public ScanScrollView(Context context) {
        this(context, null);
    }

    public ScanScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScrollChangedListener(ScanScrollChangedListener listener) {
        this.listener = listener;
    }

    /** Starts a new page: nothing is scrolling, and idle is reported if it stays so. */
    public void initFirst() {
        scrolling = false;
        lastScrollY = getScrollY();
        // Drops any pending check so that only one runs.
        removeCallbacks(stopCheck);
        postDelayed(stopCheck, CHECK_DELAY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!scrolling) {
            scrolling = true;
            if (listener != null) {
                listener.onScrollStart();
            }
        }
        lastScrollY = t;
        // Because the check is reposted on each change, the end is reported 100 ms after the last
        // movement, not the first.
        removeCallbacks(stopCheck);
        postDelayed(stopCheck, CHECK_DELAY);
    }
}
