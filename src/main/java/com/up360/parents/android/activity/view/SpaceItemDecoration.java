/*
 * Every item gets the same four insets, so two neighbours together leave one full space between
 * them and the list's outer edges get half of it.
 */
package com.up360.parents.android.activity.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps a space (in pixels) between the items of a RecyclerView, half of it on each side.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = space / 2;
        // With an odd space the extra pixel goes right and bottom: space 5 gives 2 left and top
        // and 3 right and bottom, still 5 between neighbours.
        outRect.set(half, half, space - half, space - half);
    }
}
