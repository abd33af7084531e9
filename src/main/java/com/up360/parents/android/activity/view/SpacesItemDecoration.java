/*
 * Pads each item with half the horizontal space on left and right and half the vertical space on
 * top and bottom, so that neighbouring items end up one full space apart on each axis.
 */
package com.up360.parents.android.activity.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps a horizontal and a vertical space (in pixels) between the items of a RecyclerView:
 * half of each on either side of an item.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;

    public SpacesItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = horizontalSpace / 2;
        // Subtracting the rounded-down half puts any odd pixel on the right, and likewise on the
        // bottom: horizontalSpace 9 gives left 4 and right 5, verticalSpace 4 gives 2 and 2.
        outRect.right = horizontalSpace - horizontalSpace / 2;
        outRect.top = verticalSpace / 2;
        outRect.bottom = verticalSpace - verticalSpace / 2;
    }
}
