/*
 * Adds no behaviour of its own: both constructors pass straight to PullToRefreshListViewEx, so
 * this class can be used in layouts wherever that list is, under this name.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;

import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListViewEx;

/**
 * The pull-to-refresh list whose rows slide open to a button: PullToRefreshListViewEx.
 */
public class PullToRefreshSlideableListView extends PullToRefreshListViewEx {
    public PullToRefreshSlideableListView(Context context) {
        super(context);
    }

    public PullToRefreshSlideableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
