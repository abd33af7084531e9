/*
 * Draws one divider drawable after each item of a RecyclerView and reserves room for it.
 * getItemOffsets and onDraw both ask hasDivider, so space is reserved exactly where a divider is
 * later drawn. Nothing is reserved or drawn until setDrawable supplies a drawable. In VERTICAL
 * mode the divider is a band along the bottom of the item; in HORIZONTAL mode it is a band along
 * the item's right edge.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider drawable between the items of a RecyclerView, laid out horizontally (0) or
 * vertically (1); after the last item only when asked for.
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * VERTICAL puts dividers below items; any other value puts them to the right.
     */
    private final int mOrientation;
    private final boolean mShowLastDivider;
    private Drawable mDivider;
    private final Rect mBounds = new Rect();

    public MyDividerItemDecoration(Context context, int orientation, boolean showLastDivider) {
        mOrientation = orientation;
        mShowLastDivider = showLastDivider;
    }

    public void setDrawable(Drawable drawable) {
        mDivider = drawable;
    }

    /**
     * An item gets a divider only when a drawable is set and its adapter position is bound. The
     * last item (position count - 1) is skipped unless mShowLastDivider is set. With 5 items and
     * the flag false, positions 0 to 3 get one.
     */
    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return mDivider != null && position != RecyclerView.NO_POSITION
                && (mShowLastDivider || position < count - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.setEmpty();
        } else if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            // These bounds include the offsets from getItemOffsets, so the divider sits inside the
            // reserved strip. Adding the translation keeps the divider with items that are being
            // animated.
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            if (mOrientation == VERTICAL) {
                int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                mDivider.setBounds(parent.getPaddingLeft(), bottom - mDivider.getIntrinsicHeight(),
                        parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                int right = mBounds.right + Math.round(child.getTranslationX());
                mDivider.setBounds(right - mDivider.getIntrinsicWidth(), parent.getPaddingTop(),
                        right, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
