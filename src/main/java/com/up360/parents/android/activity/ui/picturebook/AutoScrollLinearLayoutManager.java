/*
 * A LinearLayoutManager whose vertical scrolling can be switched off at run time through a public
 * flag. RecyclerView asks canScrollVertically before it scrolls, so clearing the flag blocks
 * vertical scrolling while the parent's own orientation check still applies.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 可禁止竖向滚动的LinearLayoutManager
 */
public class AutoScrollLinearLayoutManager extends LinearLayoutManager {

    /**
     * 是否允许竖向滚动
     */
    public boolean scrollEnabled = true;

    public AutoScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public AutoScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public AutoScrollLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The flag is read on every canScrollVertically call, so a change applies from the next scroll
     * attempt on.
     */
    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        //scrollEnabled为false时, 不让recyclerView竖向滚动
        return super.canScrollVertically() && scrollEnabled;
    }
}
