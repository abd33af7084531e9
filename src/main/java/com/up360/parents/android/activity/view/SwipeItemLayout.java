/*
 * Lays a row's first child over the full row width and its other children side by side past the
 * right edge, then reveals them by scrolling the row's own content horizontally. The nested
 * RecyclerView touch listener decides when a gesture is a horizontal drag and feeds finger
 * movement to drag. On release it calls settle, which animates to fully open or fully closed
 * through a Scroller stepped in computeScroll. menuWidth, recomputed on each layout, is the only
 * bound the scrolling uses, and the listener remembers the row it left open so that the next touch
 * elsewhere closes it.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row whose first child fills the row and whose other children (its buttons, such as
 * delete) lie to its right, uncovered by swiping the row to the left. OnSwipeItemTouchListener
 * drives the rows of a RecyclerView; one row is open at a time.
 */
public class SwipeItemLayout extends ViewGroup {
    private final Scroller scroller;
    /**
     * Summed widths of all children after the first; it is 0 until the first layout, so open
     * before layout animates to 0.
     */
    private int menuWidth;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first child is forced to exactly the row width so that it covers the visible
            // row; the others keep the widths from their own layout params.
            int childWidthSpec = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Height is the tallest child, e.g. children 120 and 96 px high give 120, then limited by
        // the parent's spec.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child gets the full row height and sits right after the previous one: with a
            // 1080 px row and buttons 200 and 150 wide they land at 1080–1280 and 1280–1430, so
            // menuWidth is 350.
            child.layout(left, 0, left + child.getMeasuredWidth(), getMeasuredHeight());
            left += child.getMeasuredWidth();
            if (i > 0) {
                menuWidth += child.getMeasuredWidth();
            }
        }
    }

    public void open() {
        smoothScrollTo(menuWidth);
    }

    public void close() {
        smoothScrollTo(0);
    }

    /**
     * dx is positive when the finger moves left, and the scroll is clamped to 0..menuWidth: at 150
     * of 200, an 80 px move left stops at 200.
     */
    private void drag(int dx) {
        scrollTo(Math.max(0, Math.min(menuWidth, getScrollX() + dx)), 0);
    }

    private void settle() {
        // Past half the menu the row opens, otherwise it closes: with menuWidth 350 a release at
        // 176 opens and one at 175 closes.
        if (getScrollX() > menuWidth / 2) {
            open();
        } else {
            close();
        }
    }

    private void smoothScrollTo(int x) {
        // Stopping the running animation first makes the new one start from the current scroll
        // position; it lasts 200 ms.
        scroller.forceFinished(true);
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs on each draw while the animation is unfinished, and postInvalidate asks for the
        // next frame until computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /** Swipes the SwipeItemLayout rows of a RecyclerView open and closed. */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        /**
         * The row under the current gesture's down point, or null when that item view is not a
         * SwipeItemLayout; findChildViewUnder returns the item's root view, so the row must be
         * that root.
         */
        private SwipeItemLayout target;
        /**
         * The row left open by the last release; only one is tracked.
         */
        private SwipeItemLayout openItem;
        private float downX;
        private float downY;
        private float lastX;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    target = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    if (openItem != null && openItem != target) {
                        // A touch elsewhere only closes the open row.
                        openItem.close();
                        openItem = null;
                        // Returning true takes over the whole gesture, and because dragging stays
                        // false, onTouchEvent ignores the rest of it, so this touch does nothing
                        // but close the open row.
                        return true;
                    }
                    // A touch on the open row itself is not intercepted, so that row can be
                    // dragged shut or tapped.
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - downX;
                    // A drag starts only past the touch slop and when the move is more horizontal
                    // than vertical, so vertical list scrolling is left alone.
                    if (target != null && !dragging && Math.abs(dx) > touchSlop
                            && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                        dragging = true;
                        // Keeps the RecyclerView's parent from taking the gesture away while the
                        // row is dragged.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // Returning true routes the rest of the gesture to onTouchEvent.
                    return dragging;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (!dragging || target == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // lastX minus the current x is positive for leftward movement, which opens the
                    // row.
                    target.drag((int) (lastX - e.getX()));
                    lastX = e.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    target.settle();
                    // settle only starts the animation, so getScrollX still holds the release
                    // position, and the same half-way test tells whether the row is heading open.
                    openItem = target.getScrollX() > target.menuWidth / 2 ? target : null;
                    dragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
