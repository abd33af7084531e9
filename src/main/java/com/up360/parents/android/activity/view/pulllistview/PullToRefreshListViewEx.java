/*
 * Pull-to-refresh list whose rows can be swiped left to reveal a fixed-width action area, with an
 * optional footer that loads more data when the list comes to rest at its end.
 * createRefreshableView builds the ListView and registers this object as its scroll and touch
 * listener. onTouch feeds events to a GestureDetector, whose onDown and onScroll callbacks record
 * the touched row and drag its ScrollLinerLayout. On release, onTouch either snaps the row open or
 * calls reset. These handlers share the gesture flags (position, scroll, deleteView, forbidScroll,
 * freeze, clicksameone) and mScrollLinerLayout, which reset returns to their idle values.
 */
package com.up360.parents.android.activity.view.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.ScrollLinerLayout;

import java.util.ArrayList;

import com.up360.parents.android.interfaces.ILoadingLayout.State;

public class PullToRefreshListViewEx extends PullToRefreshBase<ListView>
        implements AbsListView.OnScrollListener, GestureDetector.OnGestureListener, View.OnTouchListener {
    public String TAG = "PullToRefreshListViewEx";
    public ListView mListView;
    public float mLastMotionX;
    public GestureDetector mDetector;
    public int position;
    /**
     * Width of the revealed action area, read from a dimension resource; it is both the largest
     * horizontal offset a row may take and the offset an open row snaps to.
     */
    public int standard_touch_target_size = 0;
    public ScrollLinerLayout mScrollLinerLayout = null;
    public boolean scroll = false;//是否在拖动
    public boolean forbidScroll = false;//是否禁用了拖动
    public boolean clicksameone = false;//是否点击了同一个view
    public boolean deleteView = false;//是否出现某个地方的删除按钮
    /**
     * Set when a touch lands outside the open row; onTouch then consumes the whole gesture, and on
     * release the open row is closed.
     */
    public boolean freeze = false;
    /**
     * Zero means rows can always be swiped; otherwise a row moves only while its view with this id
     * is visible.
     */
    public int r_button_id = 0;
    public LoadingLayout mLoadMoreFooterLayout;
    public AbsListView.OnScrollListener mScrollListener;

    //不要滑动的index
    public ArrayList<Integer> mNoMoveIndexs = new ArrayList<Integer>();

    public PullToRefreshListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, this);
        standard_touch_target_size = (int) getResources().getDimension(R.dimen.delete_action_len);
    }

    public PullToRefreshListViewEx(Context context) {
        this(context, null);
        mDetector = new GestureDetector(context, this);
        standard_touch_target_size = (int) getResources().getDimension(R.dimen.delete_action_len);
    }

    /**
     * True when there is no footer, so scroll-loading is only held back once the footer shows
     * NO_MORE_DATA.
     */
    private boolean hasMoreData() {
        return mLoadMoreFooterLayout == null
                || mLoadMoreFooterLayout.getState() != State.NO_MORE_DATA;
    }

    /**
     * True when there is nothing to show or no child is laid out, so pull-down is allowed on an
     * empty list; otherwise the first row must be adapter position 0 with its top not above the
     * list's top edge.
     */
    private boolean isFirstItemVisible() {
        final Adapter adapter = mListView.getAdapter();
        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {
            View mostTopChild;
            if (mListView.getChildCount() > 0) {
                mostTopChild = mListView.getChildAt(0);
                return mListView.getFirstVisiblePosition() == 0 && mostTopChild.getTop() >= 0;
            } else {
                return true;
            }
        }
    }

    /**
     * A row counts as the last one when it is at or past the second-to-last adapter position. For
     * example, with 10 entries (lastItemPosition 9), a last visible position of 8 or 9 passes. The
     * child index is capped at getChildCount() - 1 so getChildAt stays in range. That child's
     * bottom must not pass the list's bottom.
     */
    private boolean isLastItemVisible() {
        final Adapter adapter = mListView.getAdapter();

        if (null == adapter || adapter.isEmpty()) {
            return true;
        }

        final int lastItemPosition = adapter.getCount() - 1;
        final int lastVisiblePosition = mListView.getLastVisiblePosition();

        if (lastVisiblePosition >= lastItemPosition - 1) {
            final int childIndex = Math.min(lastVisiblePosition - mListView.getFirstVisiblePosition(),
                    mListView.getChildCount() - 1);
            final View lastVisibleChild = mListView.getChildAt(childIndex);
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= mListView.getBottom();
            }
        }

        return false;
    }

    @Override
    public LoadingLayout getFooterLoadingLayout() {
        // With scroll-loading on, the footer added to the list replaces the base class's footer.
        if (isScrollLoadEnabled()) {
            return mLoadMoreFooterLayout;
        }

        return super.getFooterLoadingLayout();
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setState(State.RESET);
        }
    }

    /**
     * Passing true changes nothing; the footer leaves NO_MORE_DATA only when
     * onPullUpRefreshComplete sets it to RESET.
     */
    public void setHasMoreData(boolean hasMoreData) {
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

    @Override
    public LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new RotateLoadingLayout(context);
    }

    @Override
    public boolean isReadyForPullDown() {
        return isFirstItemVisible();
    }

    @Override
    public boolean isReadyForPullUp() {
        return isLastItemVisible();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading starts only when scrolling stops or a fling begins at the end of the list, and
        // only while scroll-loading is enabled and more data is expected. The outside listener is
        // told afterwards in every case.
        if (isScrollLoadEnabled() && hasMoreData()) {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                    || scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                if (isReadyForPullUp()) {
                    System.out.println("isReadyForPullUp id called");
                    startLoading();
                }
            }
        }

        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        // The footer is created once and added only when it has no parent, so calling this
        // repeatedly does not add it twice. It is added as not selectable. Disabling only hides
        // it.
        if (scrollLoadEnabled) {
            // init footerloadinglayout
            if (mLoadMoreFooterLayout == null) {
                mLoadMoreFooterLayout = new FooterLoadingLayout(getContext());
            }
            if (mLoadMoreFooterLayout.getParent() == null) {
                mListView.addFooterView(mLoadMoreFooterLayout, null, false);
            }
            mLoadMoreFooterLayout.show(true);
        } else {
            if (mLoadMoreFooterLayout != null) {
                mLoadMoreFooterLayout.show(false);
            }
        }
    }

    @Override
    public void startLoading() {
        super.startLoading();
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setState(State.REFRESHING);
        }
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public ListView createRefreshableView(Context context,
                                          AttributeSet attrs) {
        ListView lv = new ListView(context);
        lv.setDivider(getBackground());
        mListView = lv;
        // This object takes both callbacks, so any outside scroll listener must go through
        // setOnScrollListener to be forwarded.
        mListView.setOnScrollListener(this);
        mListView.setOnTouchListener(this);
        return lv;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While a row is being dragged or is open, touches are consumed here so the
        // pull-to-refresh handling does not act on them.
        if (scroll || deleteView) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void reset() {
        reset(false);
    }

    //注册滑动的View
    public void setMoveButtonID(int id) {
        r_button_id = id;
    }

    //不要滑动的index
    public void setNoMoveIndexs(ArrayList<Integer> arrays) {
        mNoMoveIndexs.clear();
        mNoMoveIndexs.addAll(arrays);
    }

    /**
     * Replaces the whole list with one index.
     */
    public void setNo_move_index(int index) {
        mNoMoveIndexs.clear();
        mNoMoveIndexs.add(index);
    }

    /**
     * Closes the open row, with animation unless model_no_anim is true, and clears the tracked row
     * so the next gesture starts from the idle state.
     */
    public void reset(boolean model_no_anim) {
        position = -1;
        deleteView = false;
        if (mScrollLinerLayout != null) {
            if (model_no_anim == false) {
                mScrollLinerLayout.snapToScreen(0);
            } else {
                mScrollLinerLayout.scrollTo(0, 0);
            }
            mScrollLinerLayout = null;
        }
        scroll = false;
    }

    //点击在button区域外也触发
    @Override
    public boolean onDown(MotionEvent e) {
        mLastMotionX = e.getX();
        ListView lv = getRefreshableView();
        // This is a child index counted from the first visible row, not an adapter position. The
        // same index is used by getChildAt and by the mNoMoveIndexs check.
        int tmp_position = lv.pointToPosition((int) e.getX(), (int) e.getY()) - lv.getFirstVisiblePosition();

        // With a row open, a touch on a different row freezes the gesture so it only closes that
        // row. A touch on the same row is remembered so that a tap on it closes the row on
        // release.
        if (deleteView == true) {
            if (tmp_position != position) {
                freeze = true;
                return true;
            } else {
                clicksameone = true;
            }
        }
        position = tmp_position;
        scroll = false;
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        //判断是不是在不可以滑动的区域
        for (int i = 0; i < mNoMoveIndexs.size(); i++) {
            if (position == mNoMoveIndexs.get(i)) {
                return false;
            }
        }

        ListView lv = getRefreshableView();
        if (scroll == true) {
            // The offset is how far the finger moved left since the down event, measured from the
            // open offset when the row is already open. Example: with a width of 200 and the row
            // open, dragging 50 px right gives -50 + 200 = 150. Values outside 0 to the width are
            // ignored, so the row stays at its last offset.
            int new_x = (int) (mLastMotionX - e2.getX());
            if (deleteView) {
                new_x += standard_touch_target_size;
            }
            if (new_x >= 0 && new_x <= standard_touch_target_size) {
                if (r_button_id == 0) {
                    int offset = new_x - mScrollLinerLayout.getScrollX();
                    mScrollLinerLayout.scrollBy(offset, 0);
                } else {
                    RelativeLayout r_button = (RelativeLayout) lv.getChildAt(position).findViewById(r_button_id);
                    if (r_button.getVisibility() == View.VISIBLE) {
                        int offset = new_x - mScrollLinerLayout.getScrollX();
                        mScrollLinerLayout.scrollBy(offset, 0);
                    } else {
                        forbidScroll = false;
                        clicksameone = false;
                        freeze = false;
                        reset();
                    }
                }
            }
            return true;
        }
        // The gesture direction is decided once per gesture. forbidScroll stays true until
        // release, so a gesture that starts vertical never becomes a swipe. A horizontal start
        // claims the row only if it is a ScrollLinerLayout.
        if (forbidScroll == false) {
            forbidScroll = true;
            if (Math.abs(distanceX) > Math.abs(distanceY)) {

                View v = lv.getChildAt(position);
                if (v instanceof ScrollLinerLayout) {
                    mScrollLinerLayout = (ScrollLinerLayout) v;
                    scroll = true;

                    int new_x = (int) (mLastMotionX - e2.getX());
                    if (deleteView) {
                        new_x += standard_touch_target_size;
                    }

                    if (new_x >= 0 && new_x <= standard_touch_target_size) {
                        if (r_button_id == 0) {
                            int offset = (int) (e1.getX() - e2.getX());
                            mScrollLinerLayout.scrollBy(offset, 0);
                        } else {
                            RelativeLayout r_button = (RelativeLayout) v.findViewById(r_button_id);
                            if (r_button.getVisibility() == View.VISIBLE) {
                                int offset = (int) (e1.getX() - e2.getX());
                                mScrollLinerLayout.scrollBy(offset, 0);
                            } else {
                                forbidScroll = false;
                                clicksameone = false;
                                freeze = false;
                                reset();
                            }
                        }
                    }
                }
            }
        }
        // Returning false leaves vertical scrolling of the list unaffected.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ListView lv = getRefreshableView();
        // The flags are cleared for the next gesture, but their values for this gesture are kept
        // first so they can still decide what release does.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            boolean new_freeze = freeze;
            boolean new_clicksameone = clicksameone;
            forbidScroll = false;
            clicksameone = false;
            freeze = false;

            if (new_freeze == true) {
                reset();
                return true;
            }

            int new_x = (int) (mLastMotionX - event.getX());

            // A swipe that moved left by at least half the width snaps the row open. With a width
            // of 200, a 120 px drag opens it and an 80 px drag falls through to the reset below.
            if (scroll == true) {
                if (new_x >= standard_touch_target_size / 2) {
                    if (r_button_id == 0) {
                        mScrollLinerLayout.snapToScreen(standard_touch_target_size);
                    } else {
                        RelativeLayout r_button = (RelativeLayout) lv.getChildAt(position).findViewById(r_button_id);
                        if (r_button.getVisibility() == View.VISIBLE) {
                            mScrollLinerLayout.snapToScreen(standard_touch_target_size);
                        } else {
                            forbidScroll = false;
                            clicksameone = false;
                            freeze = false;
                            reset();
                        }
                    }
                    deleteView = true;
                    scroll = false;
                    return true;
                }
            }

            // When dragging an already open row, it stays open unless the finger moved right by
            // more than half the width.
            if (deleteView == true && scroll == true) {
                if (new_x >= -standard_touch_target_size / 2) {
                    if (r_button_id == 0) {
                        mScrollLinerLayout.snapToScreen(standard_touch_target_size);
                    } else {
                        RelativeLayout r_button = (RelativeLayout) lv.getChildAt(position).findViewById(r_button_id);
                        if (r_button.getVisibility() == View.VISIBLE) {
                            mScrollLinerLayout.snapToScreen(standard_touch_target_size);
                        } else {
                            forbidScroll = false;
                            clicksameone = false;
                            freeze = false;
                            reset();
                        }
                    }
                    deleteView = true;
                    scroll = false;
                    return true;
                }
            }

            // A tap on the open row, or a swipe too short to open, closes the row and consumes the
            // release.
            if (new_clicksameone == true || scroll == true) {
                reset();
                return true;
            }

            reset();
        }
        // For a gesture begun outside an open row, the down and move events are consumed here and
        // never reach the detector.
        if (freeze) {
            return true;
        }
        return mDetector.onTouchEvent(event);
    }

}
