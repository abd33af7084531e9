/*
 * Gives every RecyclerView item the same fixed offsets, either one uniform space on all four sides
 * or separate left, right, top and bottom values.
 */
package com.up360.parents.android.activity.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration4Vip extends RecyclerView.ItemDecoration {
    public int left;
    public int right;
    public int bottom;
    public int top;
    public int space;

    public SpaceItemDecoration4Vip(int space) {
        this.space = space;
    }

    public SpaceItemDecoration4Vip(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A positive space takes precedence. The four-value constructor leaves space at 0, and
        // then the per-side values are used. With space 8, two adjacent items end up 16 px apart.
        if(space > 0){
            outRect.top = space;
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
        }else{
            outRect.top = top;
            outRect.left = left;
            outRect.right = right;
            outRect.bottom = bottom;
        }
    }
}
