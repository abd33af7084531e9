/*
 * Builds the pull-down header view in code and switches its spinner and hint text as the loading
 * state changes. setLastUpdatedLabel shows or hides a second line that holds the last update time.
 */
package com.up360.parents.android.activity.view.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header of a pull-down refresh: a hint that follows the pull, a spinner while refreshing and
 * the time of the last update.
 */
public class RotateLoadingLayout extends LoadingLayout {
    private ProgressBar mProgressBar;
    private TextView mHintView;
    private TextView mTimeView;

    public RotateLoadingLayout(Context context) {
        this(context, null);
    }

    public RotateLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Setting RESET after the base constructor fills in the hint text at once, before any pull
        // happens.
        setState(State.RESET);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        LinearLayout container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels and used for the top, bottom and text-left padding; at density
        // 2.0 this is 24 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        container.setPadding(0, padding, 0, padding);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(padding, 0, 0, 0);
        mHintView = new TextView(context);
        mTimeView = new TextView(context);
        // Stays hidden until setLastUpdatedLabel receives a non-empty label.
        mTimeView.setVisibility(View.GONE);
        texts.addView(mHintView);
        texts.addView(mTimeView);
        container.addView(mProgressBar);
        container.addView(texts);
        return container;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // A null or empty label hides the line; a non-empty label is shown after a fixed prefix.
        mTimeView.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
        mTimeView.setText(label == null ? null : "最后更新：" + label);
    }

    @Override
    protected void onReset() {
        // INVISIBLE rather than GONE keeps the spinner's space, so the text does not shift when
        // the refreshing state shows it.
        mProgressBar.setVisibility(View.INVISIBLE);
        mHintView.setText("下拉可以刷新");
    }

    @Override
    protected void onPullToRefresh() {
        // Looks the same as the reset state; only release-to-refresh and refreshing change the
        // hint.
        mProgressBar.setVisibility(View.INVISIBLE);
        mHintView.setText("下拉可以刷新");
    }

    @Override
    protected void onReleaseToRefresh() {
        mProgressBar.setVisibility(View.INVISIBLE);
        mHintView.setText("松开立即刷新");
    }

    @Override
    protected void onRefreshing() {
        mProgressBar.setVisibility(View.VISIBLE);
        mHintView.setText("正在刷新...");
    }
}
