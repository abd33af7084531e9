/*
 * Keeps a horizontal list's selection at its centre. init pads both ends once the width is known
 * and listens for scrolling to stop. findCenterIndex then picks the attached child whose middle
 * lies closest to the view's middle, and reports it if it differs from selectedIndex.
 * scrollToCenter moves by offset arithmetic that holds only while every item is childWidth pixels
 * wide.
 */
package com.up360.parents.android.activity.ui.character;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal strip whose items all have one width and whose selected item sits in the middle:
 * when a scroll comes to rest, the item nearest the centre is selected and reported.
 */
public class HorizontalCenterRecyclerView extends RecyclerView {

    public interface OnItemSelectCallback {
        void onItemSelected(int index);
    }

    /**
     * Item width in pixels, 60 dp by default; both the side padding and scrollToCenter's offsets
     * rely on it.
     */
    private int childWidth;
    /**
     * Starts at -1, so the first idle scroll that finds a child always reports.
     */
    private int selectedIndex = -1;
    private OnItemSelectCallback onItemSelectCallback;

    public HorizontalCenterRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public HorizontalCenterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        childWidth = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public int getChildWidth() {
        return childWidth;
    }

    public void setChildWidth(int childWidth) {
        this.childWidth = childWidth;
    }

    /**
     * Pads both ends by half the free width, so the first and last items can reach the centre.
     */
    public void init(Context context) {
        setClipToPadding(false);
        // Posted because the width is zero until layout; e.g. 1080 px wide with 180 px items gives
        // 450 px on each side.
        post(new Runnable() {
            @Override
            public void run() {
                int side = Math.max(0, (getWidth() - childWidth) / 2);
                setPadding(side, getPaddingTop(), side, getPaddingBottom());
            }
        });
        // Each call to init adds another listener.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    int index = findCenterIndex();
                    // The same index is not reported twice; a negative index means no child was
                    // found.
                    if (index >= 0 && index != selectedIndex) {
                        selectedIndex = index;
                        if (onItemSelectCallback != null) {
                            onItemSelectCallback.onItemSelected(index);
                        }
                    }
                }
            }
        });
    }

    public void setOnItemSelectCallback(OnItemSelectCallback onItemSelectCallback) {
        this.onItemSelectCallback = onItemSelectCallback;
    }

    /**
     * Scrolls so that the item at index sits in the middle.
     */
    public void scrollToCenter(int index) {
        // Set before scrolling, so the idle callback at the end finds nothing new and does not
        // report this index.
        selectedIndex = index;
        int current = computeHorizontalScrollOffset();
        // With the side padding, offset 0 centres item 0, so item n is centred at n × childWidth;
        // e.g. index 3 with 180 px items → 540.
        int target = index * childWidth;
        smoothScrollBy(target - current, 0);
    }

    private int findCenterIndex() {
        int center = getWidth() / 2;
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getChildAdapterPosition(child);
            }
        }
        return best;
    }
}
