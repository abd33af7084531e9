/*
 * GridLayoutManager that gives the RecyclerView a square size equal to the width spec's size. It
 * measures the first item and then sets both measured dimensions from widthSpec. If getting or
 * measuring that item throws, for example with an empty adapter, it falls back to
 * GridLayoutManager's normal measuring.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自适应宽高RecyclerView的GridLayoutManager
 */
public class AutoSizeGridLayoutManager extends GridLayoutManager {
    public int spanCount;
    public int[] measuredDimensions = new int[2];

    public AutoSizeGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public AutoSizeGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public AutoSizeGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        try {
            final View view = recycler.getViewForPosition(0);
            if (view != null) {

                measureChild(view, widthSpec, heightSpec);

                int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                // The height is also taken from widthSpec, which is what makes the result square.
                // heightSpec only affects the child measurement above.
                int measuredHeight = View.MeasureSpec.getSize(widthSpec);

                setMeasuredDimension(measuredWidth, measuredHeight);
            }
        } catch (Exception e) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }
}
