/*
 * Only a nested interface lives here: an adapter for a horizontal RecyclerView that updates each
 * item's look from its position and holder, and reports the current view.
 */
package com.up360.parents.android.activity.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the contract of an adapter whose items a horizontal, self-centring list marks as the
 * selected one (the pinyin list's adapter implements it).
 */
public class AutoLocateHorizontalView {

    public interface SelectableAdapter {
        void updateItemState(boolean showed, int position, RecyclerView.ViewHolder holder, int caculte);

        View getCurrentView();
    }
}
