/*
 * Loads more rows through a one-shot flag. Reaching the end at rest sets loading and calls the
 * listener, and nothing more is asked until loadFinish clears the flag. The list registers itself
 * as its own scroll listener, so a later setOnScrollListener would replace it and stop loading
 * more.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its listener for more rows when it is scrolled to the end (once, until
 * loadFinish), and whose scrolling can be switched off.
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadListener;
    private boolean loading;
    private boolean scrollEnable = true;

    public MyListView(Context context) {
        this(context, null);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setOnILoadListener(OnLoadMoreListener listener) {
        this.loadListener = listener;
    }

    public void loadFinish() {
        loading = false;
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only MOVE is swallowed. DOWN and UP still pass through, so rows can still be tapped
        // while scrolling is off.
        if (!scrollEnable && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling stops with the last row shown. For example, with 20 rows it fires
        // when the last visible position is 19.
        if (scrollState == SCROLL_STATE_IDLE && !loading && loadListener != null
                && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
            loading = true;
            loadListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
