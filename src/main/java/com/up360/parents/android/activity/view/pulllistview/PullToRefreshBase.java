/*
 * Stacks a header, the wrapped refreshable view and a footer vertically, then hides header and
 * footer with negative padding, so scrolling this layout pulls one of them into sight: negative
 * scrollY shows the header, positive shows the footer. onInterceptTouchEvent takes the gesture
 * only when the subclass reports its view at the top or bottom. onTouchEvent then moves the layout
 * by a damped finger distance and sets the header or footer state. On release the layout either
 * starts a refresh through the listener or animates back with a Scroller. The caller must call
 * onPullDownRefreshComplete or onPullUpRefreshComplete when its work ends, which resets the state
 * and scrolls back.
 */
package com.up360.parents.android.activity.view.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.up360.parents.android.interfaces.ILoadingLayout.State;

/**
 * A container for a refreshable view T with a header that refreshes when pulled down and a
 * footer that loads more when pulled up (or, with scroll loading, when scrolled to the end).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The same listener under its short names: a is the pull-down refresh, b the pull-up load. */
    public interface h<V extends View> extends OnRefreshListener<V> {
        void a(PullToRefreshBase<V> refreshView);

        void b(PullToRefreshBase<V> refreshView);

        /**
         * Implementers of h write only a and b, and these defaults route the listener calls to
         * them.
         */
        default void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
            a(refreshView);
        }

        default void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
            b(refreshView);
        }
    }

    /**
     * Finger travel is divided by this, so a 100 px drag moves the header 40 px.
     */
    private static final float OFFSET_RADIO = 2.5f;
    /**
     * Length in milliseconds of every snap-back or parking animation.
     */
    private static final int SCROLL_DURATION = 150;

    private OnRefreshListener<T> mRefreshListener;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    /**
     * Set in onSizeChanged; it is 0 before the first size, and then any pull exceeds the
     * threshold.
     */
    private int mHeaderHeight;
    private int mFooterHeight;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    /**
     * True while this view owns the current gesture; once it is set, every later MOVE is
     * intercepted until UP or CANCEL.
     */
    private boolean mIsHandledTouchEvent = false;
    private final int mTouchSlop;
    /**
     * Y of the event that deltas are measured from; during interception it advances only once a
     * move passes the slop or a refresh or load is running.
     */
    private float mLastMotionY = -1;
    private final Scroller mScroller;
    T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
        mHeaderLayout = createHeaderLoadingLayout(context, attrs);
        mFooterLayout = createFooterLoadingLayout(context, attrs);
        // The subclass factory methods run from this constructor, before the subclass's own fields
        // are initialised.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Weight 1 applies only to the first layout; onSizeChanged replaces it with a fixed
        // height.
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public abstract T createRefreshableView(Context context, AttributeSet attrs);

    public abstract boolean isReadyForPullDown();

    public abstract boolean isReadyForPullUp();

    public LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new RotateLoadingLayout(context);
    }

    public LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        return new FooterLoadingLayout(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The header and footer sit outside the visible area until pulled in.
        mHeaderHeight = mHeaderLayout.getContentSize();
        mFooterHeight = mFooterLayout.getContentSize();
        // With a 150 px header, top padding of -150 places the header at -150..0 and the content
        // from 0, so a scrollY of -150 shows the whole header.
        setPadding(getPaddingLeft(), -mHeaderHeight, getPaddingRight(), -mFooterHeight);
        // The content keeps the whole height of this view.
        LayoutParams params = (LayoutParams) mRefreshableViewWrapper.getLayoutParams();
        if (params.height != h) {
            // A fixed height equal to this view's keeps the content from being shrunk by the
            // header and footer, and weight 0 makes LinearLayout use that height as it is.
            params.height = h;
            params.weight = 0;
            // The new size is requested after the current layout pass rather than inside it, and
            // the height check stops this from repeating once the height matches.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public LoadingLayout getFooterLoadingLayout() {
        return mFooterLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isPullRefreshEnabled() {
        // Also false when there is no header.
        return mPullRefreshEnabled && mHeaderLayout != null;
    }

    public boolean isPullLoadEnabled() {
        return mPullLoadEnabled && mFooterLayout != null;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        if (mHeaderLayout != null) {
            mHeaderLayout.setLastUpdatedLabel(label);
        }
    }

    public boolean isPullRefreshing() {
        return mHeaderLayout.getState() == State.REFRESHING;
    }

    public boolean isPullLoading() {
        LoadingLayout footer = getFooterLoadingLayout();
        return footer != null && footer.getState() == State.REFRESHING;
    }

    /**
     * Does nothing unless the header is refreshing, so extra calls change nothing.
     */
    public void onPullDownRefreshComplete() {
        if (isPullRefreshing()) {
            mHeaderLayout.setState(State.RESET);
            smoothScrollTo(0);
        }
    }

    public void onPullUpRefreshComplete() {
        if (mFooterLayout.getState() == State.REFRESHING) {
            mFooterLayout.setState(State.RESET);
            smoothScrollTo(0);
        }
    }

    /** Starts loading the next page, as a pull-up does. */
    public void startLoading() {
        // This guard keeps the listener from hearing a second load while one is running.
        if (isPullLoading()) {
            return;
        }
        // Only the footer state changes; the layout is not scrolled here.
        mFooterLayout.setState(State.REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    private void startRefreshing() {
        if (isPullRefreshing()) {
            return;
        }
        mHeaderLayout.setState(State.REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With both pull directions off, every touch goes straight to the child.
        if (!isPullRefreshEnabled() && !isPullLoadEnabled()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // End of the gesture: the next DOWN starts a fresh decision.
            mIsHandledTouchEvent = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - mLastMotionY;
                // Once a refresh or load is running, small moves count too, so a shown header or
                // footer can be pushed back. Otherwise the delta is measured from the last reset
                // point, so moves of 5 px each against a 16 px slop qualify only on the fourth.
                if (Math.abs(deltaY) > mTouchSlop || isPullRefreshing() || isPullLoading()) {
                    mLastMotionY = event.getY();
                    if (isPullRefreshEnabled() && isReadyForPullDown()) {
                        // Pulling down, or pushing a shown header back up.
                        mIsHandledTouchEvent = Math.abs(getScrollY()) > 0 || deltaY > 0.5f;
                    } else if (isPullLoadEnabled() && isReadyForPullUp()) {
                        // At the bottom, the footer takes over when it is already showing or the
                        // finger moves up.
                        mIsHandledTouchEvent = Math.abs(getScrollY()) > 0 || deltaY < -0.5f;
                    }
                }
                break;
            default:
                break;
        }
        return mIsHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getY() - mLastMotionY;
                mLastMotionY = ev.getY();
                if (isPullRefreshEnabled() && isReadyForPullDown()) {
                    // The top takes precedence: when the child is at both top and bottom, a pull
                    // always moves the header.
                    pullHeaderLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else if (isPullLoadEnabled() && isReadyForPullUp()) {
                    pullFooterLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else {
                    mIsHandledTouchEvent = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsHandledTouchEvent) {
                    mIsHandledTouchEvent = false;
                    // A scrollY below 0 means the header is showing.
                    if (isReadyForPullDown() && getScrollY() < 0) {
                        // Only a release past the header height starts a refresh, and
                        // resetHeaderLayout then parks the header in view.
                        if (mPullRefreshEnabled && mHeaderLayout.getState() == State.RELEASE_TO_REFRESH) {
                            startRefreshing();
                            handled = true;
                        }
                        resetHeaderLayout();
                    } else if (isReadyForPullUp() && getScrollY() > 0) {
                        if (isPullLoadEnabled() && mFooterLayout.getState() == State.RELEASE_TO_REFRESH) {
                            startLoading();
                            handled = true;
                        }
                        resetFooterLayout();
                    }
                }
                break;
            default:
                break;
        }
        return handled;
    }

    private void pullHeaderLayout(float delta) {
        int oldScrollY = getScrollY();
        // Pushing up never passes the closed position: at scrollY -30 a delta of -40 would give
        // +10, so the layout stops at 0 instead of showing the footer.
        if (delta < 0 && (oldScrollY - delta) >= 0) {
            scrollTo(0, 0);
            return;
        }
        // A positive delta (finger moving down) makes scrollY more negative, revealing more of the
        // header.
        scrollBy(0, -(int) delta);
        int scrollY = Math.abs(getScrollY());
        if (mHeaderHeight != 0) {
            // Pull fraction, e.g. 75 of 150 px gives 0.5.
            mHeaderLayout.onPull(scrollY / (float) mHeaderHeight);
        }
        if (isPullRefreshEnabled() && !isPullRefreshing()) {
            // Past the header height the state flips to release; with a 150 px header the finger
            // must travel over 375 px. A running refresh keeps its state.
            mHeaderLayout.setState(scrollY > mHeaderHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
        }
    }

    private void pullFooterLayout(float delta) {
        int oldScrollY = getScrollY();
        // Mirrors the header clamp: at scrollY 30 a downward finger move of 40 stops at 0.
        if (delta > 0 && (oldScrollY - delta) <= 0) {
            scrollTo(0, 0);
            return;
        }
        scrollBy(0, -(int) delta);
        int scrollY = Math.abs(getScrollY());
        if (isPullLoadEnabled() && !isPullLoading()) {
            mFooterLayout.setState(scrollY > mFooterHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
        }
    }

    private void resetHeaderLayout() {
        int scrollY = Math.abs(getScrollY());
        boolean refreshing = isPullRefreshing();
        // While refreshing, a header showing no more than its own height is scrolled away
        // entirely, and one pulled further is parked at exactly its height.
        if (refreshing && scrollY <= mHeaderHeight) {
            smoothScrollTo(0);
            return;
        }
        smoothScrollTo(refreshing ? -mHeaderHeight : 0);
    }

    private void resetFooterLayout() {
        int scrollY = Math.abs(getScrollY());
        boolean loading = isPullLoading();
        if (loading && scrollY <= mFooterHeight) {
            smoothScrollTo(0);
            return;
        }
        // While loading, a footer pulled past its height is parked at exactly its height;
        // otherwise the layout returns to 0.
        smoothScrollTo(loading ? mFooterHeight : 0);
    }

    private void smoothScrollTo(int y) {
        // The animation starts from the current scroll position, and a running one is stopped
        // rather than queued.
        mScroller.forceFinished(true);
        mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SCROLL_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Advances the animation one frame per draw and requests the next frame until it finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }
}
