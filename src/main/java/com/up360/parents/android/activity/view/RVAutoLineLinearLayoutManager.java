/*
 * Wraps FlowLayoutManager with a fixed answer to canScrollVertically, taken from the constructor.
 * When that answer is false, the RecyclerView does not scroll vertically and drags are left to a
 * scrolling parent.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;

/**
 * Lays a RecyclerView's items out in wrapping rows (FlowLayoutManager); the flag says whether
 * the list itself scrolls (false inside a row of another list).
 */
public class RVAutoLineLinearLayoutManager extends FlowLayoutManager {
    private final boolean scrollEnabled;

    public RVAutoLineLinearLayoutManager(Context context, boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled;
    }
}
