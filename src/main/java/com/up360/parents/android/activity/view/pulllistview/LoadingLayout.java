/*
 * Base for pull-to-refresh header and footer views. The constructor asks the subclass for its
 * content view and adds it at full width. setState records the previous state and dispatches each
 * change to one of the per-state hooks, and show collapses or restores the content.
 */
package com.up360.parents.android.activity.view.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.up360.parents.android.interfaces.ILoadingLayout;

/**
 * Header or footer of a pull-to-refresh view: shows its state (pull, release, refreshing,
 * no more data) in its content view.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {
    private View mContainer;
    private State mCurState = State.NONE;
    private State mPreState = State.NONE;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called from this constructor, so a subclass's field initialisers and constructor body
        // have not yet run when createLoadingView executes.
        mContainer = createLoadingView(context, attrs);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract View createLoadingView(Context context, AttributeSet attrs);

    public void show(boolean show) {
        // Does nothing when the content is already in the requested visibility; INVISIBLE counts
        // as hidden.
        if (show == (mContainer.getVisibility() == View.VISIBLE)) {
            return;
        }
        LayoutParams params = (LayoutParams) mContainer.getLayoutParams();
        // Hidden content also gets zero height, so it takes no space instead of leaving a blank
        // area.
        params.height = show ? LayoutParams.WRAP_CONTENT : 0;
        mContainer.setLayoutParams(params);
        mContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLastUpdatedLabel(CharSequence label) {
    }

    @Override
    public void setState(State state) {
        // Repeating the current state does nothing, so the hooks fire only on real changes and
        // getPreState keeps the last different state.
        if (mCurState != state) {
            mPreState = mCurState;
            mCurState = state;
            onStateChanged(state, mPreState);
        }
    }

    @Override
    public State getState() {
        return mCurState;
    }

    public State getPreState() {
        return mPreState;
    }

    @Override
    public void onPull(float scale) {
    }

    @Override
    public int getContentSize() {
        // The content's height is 0 before it is laid out, so this falls back to the measured
        // height, which is itself 0 before measuring.
        return mContainer.getHeight() > 0 ? mContainer.getHeight() : getMeasuredHeight();
    }

    protected void onStateChanged(State curState, State oldState) {
        // NONE and any other state call no hook.
        switch (curState) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
                onRefreshing();
                break;
            case NO_MORE_DATA:
                onNoMoreData();
                break;
            default:
                break;
        }
    }

    protected void onReset() {
    }

    protected void onPullToRefresh() {
    }

    protected void onReleaseToRefresh() {
    }

    protected void onRefreshing() {
    }

    protected void onNoMoreData() {
    }
}
