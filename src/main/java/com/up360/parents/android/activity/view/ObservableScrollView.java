/*
 * Forwards every scroll change of a ScrollView, after the platform handling, to at most one
 * listener. Either interface may be given. An OnScrollViewListener receives the call through its
 * default method, which routes it to onScrollChanged2.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scrolling to a listener.
 */
public class ObservableScrollView extends ScrollView {

    /** The listener under its two names: onScrollChanged2 is the other name of onScrollChanged. */
    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public interface OnScrollViewListener extends ScrollViewListener {
        void onScrollChanged2(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

        /**
         * Implementers of this interface write only onScrollChanged2. Overriding this default as
         * well would stop onScrollChanged2 from being called here.
         */
        default void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
            onScrollChanged2(scrollView, x, y, oldx, oldy);
        }
    }

    private ScrollViewListener scrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The super call comes first, so the platform's own scroll work is done before the
        // listener reads the view.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
