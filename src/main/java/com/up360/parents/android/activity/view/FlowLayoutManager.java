/*
 * Places every item at each layout pass, row by row, and keeps a scroll offset that it subtracts
 * from each item's top. The total content height found during layout bounds scrolling in
 * scrollVerticallyBy, which moves the placed children rather than laying them out again.
 */
package com.up360.parents.android.activity.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in rows from left to right, starting a new row where an item no longer fits,
 * and scrolls vertically.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    /**
     * How far the content has scrolled up, in pixels; 0 is the top.
     */
    private int offsetY;
    private int totalHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All attached views are scrapped first, and then every item gets a view again.
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            offsetY = 0;
            totalHeight = 0;
            return;
        }
        int right = getWidth() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = getDecoratedMeasuredWidth(view);
            int h = getDecoratedMeasuredHeight(view);
            // A new row starts when an item would cross the right edge, unless it is first in its
            // row. For example, with 300 px of width and 120 px items, the third item starts row
            // two, and a 400 px item still sits alone on its own row.
            if (x + w > right && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(view, x, y - offsetY, x + w, y + h - offsetY);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        totalHeight = y + lineHeight + getPaddingBottom();
        // Keeps the offset between 0 and the content height minus the view height, for example
        // after items are removed.
        offsetY = Math.max(0, Math.min(offsetY, totalHeight - getHeight()));
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, totalHeight - getHeight());
        // Clamped to the scroll range. At offset 0 with 200 px left, dy 300 consumes 200 and dy
        // -50 consumes 0. Returning less than dy tells RecyclerView that the edge was hit.
        int consumed = Math.max(-offsetY, Math.min(dy, max - offsetY));
        offsetY += consumed;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
