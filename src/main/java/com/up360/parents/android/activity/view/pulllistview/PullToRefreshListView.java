/*
 * Adapts a ListView to the pull-to-refresh base class. The base asks isReadyForPullDown and
 * isReadyForPullUp, and this class answers by checking whether the first or last row is fully on
 * screen. With scroll loading on, a footer row is added to the list itself. When a scroll comes to
 * rest or flings at the end, startLoading runs and the footer shows REFRESHING;
 * onPullUpRefreshComplete puts it back to RESET. setHasMoreData(false) marks the footer
 * NO_MORE_DATA, which stops further automatic loads. The list's scroll events pass through this
 * view first and then go on to any listener given to setOnScrollListener.
 */
package com.up360.parents.android.activity.view.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import com.up360.parents.android.interfaces.ILoadingLayout.State;

/**
 * A ListView that refreshes when pulled down; with scroll loading on, a footer row in the list
 * loads the next page when the list is scrolled to its end.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
    /**
     * Set by createRefreshableView. setScrollLoadEnabled and both visibility checks dereference
     * it, so they need that call to have run first.
     */
    private ListView mListView;
    /**
     * Created on the first setScrollLoadEnabled(true) and reused afterwards; null means scroll
     * loading was never turned on.
     */
    private LoadingLayout mLoadMoreFooterLayout;
    private AbsListView.OnScrollListener mScrollListener;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pull-up loading starts off; a caller has to enable it or scroll loading explicitly.
        setPullLoadEnabled(false);
    }

    @Override
    public ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context);
        mListView = lv;
        // This view takes the list's only scroll-listener slot. Outside code must go through
        // setOnScrollListener on this class, because calling it on the list directly would replace
        // this view and stop scroll loading.
        lv.setOnScrollListener(this);
        return lv;
    }

    public void setHasMoreData(boolean hasMoreData) {
        // Only false is acted on; passing true changes nothing. With scroll loading on,
        // getFooterLoadingLayout returns this same footer, so it gets the same state twice.
        if (!hasMoreData) {
            if (mLoadMoreFooterLayout != null) {
                mLoadMoreFooterLayout.setState(State.NO_MORE_DATA);
            }
            LoadingLayout footerLoadingLayout = getFooterLoadingLayout();
            if (footerLoadingLayout != null) {
                footerLoadingLayout.setState(State.NO_MORE_DATA);
            }
        }
    }

    /** Hides the load-more footer row. */
    public void hideFooter() {
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.show(false);
        }
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public boolean isReadyForPullUp() {
        return isLastItemVisible();
    }

    @Override
    public boolean isReadyForPullDown() {
        return isFirstItemVisible();
    }

    @Override
    public void startLoading() {
        super.startLoading();
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setState(State.REFRESHING);
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        if (mLoadMoreFooterLayout != null) {
            // This overwrites a NO_MORE_DATA state on the footer. Report the end of data with
            // setHasMoreData(false) after completing the load, not before.
            mLoadMoreFooterLayout.setState(State.RESET);
        }
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        if (scrollLoadEnabled) {
            if (mLoadMoreFooterLayout == null) {
                mLoadMoreFooterLayout = new FooterLoadingLayout(getContext());
            }
            // A footer already in the list has a parent, so re-enabling does not add it a second
            // time. The false argument adds it as a row that cannot be selected.
            if (mLoadMoreFooterLayout.getParent() == null) {
                mListView.addFooterView(mLoadMoreFooterLayout, null, false);
            }
            mLoadMoreFooterLayout.show(true);
        } else if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.show(false);
        }
    }

    @Override
    public LoadingLayout getFooterLoadingLayout() {
        if (isScrollLoadEnabled()) {
            return mLoadMoreFooterLayout;
        }
        return super.getFooterLoadingLayout();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (isScrollLoadEnabled() && hasMoreData()) {
            // Touch scrolling is ignored. A load starts when the list comes to rest at the end, or
            // when a fling begins while the end is already visible.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                if (isReadyForPullUp()) {
                    startLoading();
                }
            }
        }
        // Forwarded every time, whether or not a load was started.
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private boolean hasMoreData() {
        // With no footer yet there is no NO_MORE_DATA mark, so more data is assumed.
        return mLoadMoreFooterLayout == null || mLoadMoreFooterLayout.getState() != State.NO_MORE_DATA;
    }

    private boolean isFirstItemVisible() {
        final Adapter adapter = mListView.getAdapter();
        // A missing or empty adapter counts as being at the top, so an empty list can still be
        // pulled down.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (mListView.getFirstVisiblePosition() > 0) {
            return false;
        }
        // At position 0 the first child must not be shifted up. A top of -5 means part of it is
        // scrolled off, and the method returns false.
        return mListView.getChildCount() == 0 || mListView.getChildAt(0).getTop() >= 0;
    }

    private boolean isLastItemVisible() {
        final Adapter adapter = mListView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // Once a footer is added, ListView.getAdapter returns a wrapping adapter whose count
        // includes that row. The check accepts the last or second-to-last position. With 20 data
        // rows plus the footer (count 21, last position 20), a last visible position of 19 passes.
        final int lastItemPosition = adapter.getCount() - 1;
        final int lastVisiblePosition = mListView.getLastVisiblePosition();
        if (lastVisiblePosition >= lastItemPosition - 1) {
            // The child index is the position minus the first visible one, clamped to the last
            // child: first 12 and last 19 give child 7. That child's bottom must not pass the
            // list's own getBottom().
            final int childIndex = lastVisiblePosition - mListView.getFirstVisiblePosition();
            final View lastVisibleChild = mListView.getChildAt(Math.min(childIndex, mListView.getChildCount() - 1));
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= mListView.getBottom();
            }
        }
        return false;
    }
}
