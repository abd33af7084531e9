/*
 * Shows an adapter's item views side by side in one horizontal row and snaps the scroll position
 * so one item sits centred, with its neighbours dimmed and shrunk vertically. setScaleAndWidth
 * fixes the slot width and centring offset, setAdapterAt builds every child at once and jumps to
 * the chosen item, and onLayout places the children edge to edge. Touches are intercepted once a
 * move is mostly horizontal; onTouchEvent drags the content and, on release, picks the previous,
 * next or nearest item from the finger speed. scrollToItem starts a Scroller animation that
 * computeScroll replays frame by frame, blending alpha and scale of the current item and one
 * neighbour.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import com.up360.parents.android.activity.R;

public class UPHorizontalScrollView extends ViewGroup {

    public Scroller scroller;
    /**
     * Animation length in milliseconds for the next scrollToItem call; scrollToItem resets it to
     * 500 afterwards, so a 0 set here makes exactly one jump instant.
     */
    public int scrollDuration = 500;
    public BaseAdapter adapter;
    public int itemCount;
    public int currentIndex;
    /**
     * Scroller x from the previous computeScroll frame, compared with the current x to tell which
     * neighbour is being left.
     */
    public int lastScrollX = 0;
    public int viewWidth;
    public float lastTouchX = 0;
    public VelocityTracker velocityTracker;
    /**
     * Width of one item slot; 0 means unset, and getItemViewWidth then uses the view's own width.
     */
    public int itemWidth = 0;
    /**
     * Scroll shift that centres a slot: with viewWidth 1000 and itemWidth 800 it is 100, so item n
     * rests at scrollX n*800-100.
     */
    public int centerOffset = 0;
    public int itemPadding = 20;
    /**
     * Extra vertical scale the centred item has over its neighbours; side items rest at sideScale,
     * kept equal to 1 - scaleStep (0.9 by default).
     */
    public float scaleStep = (float) 0.1;
    public float sideScale = 1 - scaleStep;
    /**
     * Forces onLayout to place the children again even when the view's bounds are unchanged.
     */
    public boolean needsLayout = false;

    /**
     * Set by onInterceptTouchEvent and returned from it, so true takes the rest of the gesture
     * away from the children.
     */
    public boolean isDragging;
    public float downX, downY;

    public UPHorizontalScrollView(Context context) {
        super(context);
        init(context);
    }

    public UPHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UPHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.currentIndex = 0;
        this.scroller = new Scroller(context);
    }

    /**
     * Refuses only rightward content moves past the last slot: with itemWidth 800 and three
     * children, a positive dx is refused once scrollX reaches 1600, while dx at or below zero
     * always passes.
     */
    private boolean canScroll(int dx) {
        if (getScrollX() < (getChildCount() - 1) * getItemViewWidth() || dx <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clamps the index to the adapter range and animates to index*itemWidth - centerOffset; an
     * empty adapter clamps to 0 because max(0, -1) is 0.
     */
    private void scrollToItem(int itemIndex) {
        // without an adapter the view always returns to the first item
        int targetIndex = 0;
        if (adapter != null) {
            targetIndex = Math.max(0, Math.min(itemIndex, adapter.getCount() - 1));
        }
        if (getScrollX() != targetIndex * getItemViewWidth() - centerOffset) {
            int offset = getItemViewWidth() * targetIndex - centerOffset - getScrollX();
            scroller.startScroll(getScrollX(), 0, offset, 0, scrollDuration);
            currentIndex = targetIndex;
            invalidate();
        }
        // Restored on every call, even when no animation starts, so a zero duration never outlives
        // one call.
        scrollDuration = 500;
    }

    /**
     * Only updates the fields; existing children keep their scale until a scroll frame or
     * setAdapterAt touches them.
     */
    private void setChangeScaleY(float step) {
        scaleStep = step;
        sideScale = 1 - scaleStep;
    }

    public void setAdapter(BaseAdapter adapter) {
        setAdapterAt(adapter, 0);
    }

    /**
     * Builds one fresh child per adapter item with no recycling, and selects position if it is in
     * range, else item 0.
     */
    public void setAdapterAt(BaseAdapter adapter, int position) {
        this.adapter = adapter;
        itemCount = adapter.getCount();
        removeAllViews();
        if (position >= 0 && position < itemCount) {
            currentIndex = position;
        } else {
            currentIndex = 0;
        }
        needsLayout = true;
        for (int i = 0; i < itemCount; i++) {
            View child = this.adapter.getView(i, null, this);
            child.setPadding(itemPadding, 0, itemPadding, 0);
            // Only non-selected items start at half alpha and sideScale; these calls need API 11,
            // so older devices show all items alike.
            if (i != currentIndex && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                child.setAlpha(0.5f);
                if (child.findViewById(R.id.item_layout) != null) {
                    child.findViewById(R.id.item_layout).setScaleY(sideScale);
                }
            }
            addView(child);
        }
        // Zero duration makes the first positioning an immediate jump.
        scrollDuration = 0;
        scrollToItem(currentIndex);
    }

    /**
     * Each frame while the Scroller runs, applies its x and measures how much of the transition is
     * still to go.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Remaining distance in item widths: target 1500, current x 1100 and itemWidth 800
            // give 0.5, so the current item gets alpha 0.75 and, with scaleStep 0.1, scaleY 0.95.
            float alpha = Math.abs(((float) (currentIndex * itemWidth - centerOffset - scroller.getCurrX())) / itemWidth);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (getChildAt(currentIndex) != null) {
                    getChildAt(currentIndex).setAlpha(1 - alpha * 0.5f);
                    if (getChildAt(currentIndex).findViewById(R.id.item_layout) != null) {
                        getChildAt(currentIndex).findViewById(R.id.item_layout).setScaleY(sideScale + scaleStep * (1 - alpha));
                    }
                    // Moving toward a higher x means the previous item is being left, so it fades
                    // toward half as the distance shrinks; otherwise the next item fades.
                    if (lastScrollX < scroller.getCurrX()) {
                        if (currentIndex > 0) {
                            getChildAt(currentIndex - 1).setAlpha(0.5f + alpha * 0.5f);
                            if (getChildAt(currentIndex - 1).findViewById(R.id.item_layout) != null) {
                                getChildAt(currentIndex - 1).findViewById(R.id.item_layout).setScaleY(sideScale + scaleStep * alpha);
                                needsLayout = true;
                            }
                        }
                    } else {
                        if (currentIndex < getChildCount() - 1) {
                            getChildAt(currentIndex + 1).setAlpha(0.5f + alpha * 0.5f);
                            if (getChildAt(currentIndex + 1).findViewById(R.id.item_layout) != null) {
                                getChildAt(currentIndex + 1).findViewById(R.id.item_layout).setScaleY(sideScale + scaleStep * alpha);
                                needsLayout = true;
                            }
                        }
                    }
                    lastScrollX = scroller.getCurrX();
                }
            }
            // Keeps frames coming until computeScrollOffset reports the animation finished.
            postInvalidate();
        }
    }


    /**
     * Padding and scale are stored first because setAdapterAt applies them while building each
     * child.
     */
    public void setAdapterWithStyle(BaseAdapter adapter, int itemIndex, int itemPadding, float scale) {
        this.itemPadding = itemPadding;
        setChangeScaleY(scale);
        setAdapterAt(adapter, itemIndex);
    }

    /**
     * Fired on a fast fling past either end: onReachStart when flung right at the first item, next
     * when flung left at the last.
     */
    public interface ScrollEdgeListener {
        void onReachStart();

        void next();
    }

    public ScrollEdgeListener edgeListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * viewWidth 1000 and scale 0.8 give itemWidth 800 and centerOffset 100; a scale outside (0, 1]
     * stores viewWidth but keeps the old slot size.
     */
    public void setScaleAndWidth(float scale, int viewWidth) {
        this.viewWidth = viewWidth;
        if (scale > 0 && scale <= 1) {
            itemWidth = (int) (viewWidth * scale);
            centerOffset = (viewWidth - itemWidth) / 2;
        }
    }

    public void scrollToNearestItem() {
        // Rounds to the nearest index by adding half an item width before the integer division.
        // centerOffset is added back so the result matches the positions used by scrollToItem.
        int approximateIndex = (getScrollX() + centerOffset + getItemViewWidth() / 2) / getItemViewWidth();
        // With itemWidth 800 and centerOffset 100, scrollX 1900 gives (1900+100+400)/800 = 3,
        // while 1500 gives 2.
        scrollToItem(approximateIndex);
    }

    public int getItemViewWidth() {
        return itemWidth == 0 ? getWidth() : itemWidth;
    }

    /**
     * The down event reaches the children; a move is taken over only after travelling at least the
     * touch slop sideways and more sideways than vertically.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 判断手指初次滑动的方向，根据结果来拦截事件
                if (Math.abs(downX - event.getX()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY)) {
                    isDragging = true;
                } else {
                    isDragging = false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                downX = event.getX();
                downY = event.getY();
                // Created only here and released on up or cancel in onTouchEvent, so each tracker
                // covers one gesture.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                }
                // Touching during an animation stops it in place, so the drag continues from the
                // current scroll.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                // Seeds the per-move delta in onTouchEvent, so the first intercepted move scrolls
                // by the whole distance from the down point.
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                break;
        }
        return isDragging;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child is placed at its measured width right after the previous one and made as tall
        // as this view.
        if (changed || needsLayout) {
            int childCount = getChildCount();
            int childLeft = 0;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                int childHeight = getMeasuredHeight();
                int childWidth = child.getMeasuredWidth();
                int childH = child.getMeasuredHeight();
                child.layout(childLeft, 0, childLeft += childWidth, childHeight);
            }
            needsLayout = false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with this view's own specs, and their measured widths set the slot
        // spacing in onLayout.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which scrolls toward higher items.
                int offsetX = ((Float) (lastTouchX - event.getX())).intValue();
                if (canScroll(offsetX)) {
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                    lastTouchX = event.getX();
                    // Fraction of the view width dragged since the down point: 250 px in a 1000 px
                    // view gives 0.25.
                    float alpha = Math.abs(event.getX() - downX) / viewWidth;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getChildAt(currentIndex) != null) {
                        getChildAt(currentIndex).setAlpha(1 - alpha * 0.5f);
                        if (getChildAt(currentIndex).findViewById(R.id.item_layout) != null) {
                            getChildAt(currentIndex).findViewById(R.id.item_layout).setScaleY(sideScale + scaleStep * (1 - alpha));
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // A finger right of its start reveals the previous item, so that one
                        // brightens; otherwise the next one does.
                        if (event.getX() > downX) {
                            if (currentIndex > 0) {
                                getChildAt(currentIndex - 1).setAlpha(0.5f + alpha * 0.5f);
                                if (getChildAt(currentIndex - 1).findViewById(R.id.item_layout) != null) {
                                    getChildAt(currentIndex - 1).findViewById(R.id.item_layout).setScaleY(sideScale + scaleStep * alpha);
                                    needsLayout = true;
                                }
                            }
                        } else {
                            if (currentIndex < getChildCount() - 1) {
                                getChildAt(currentIndex + 1).setAlpha(0.5f + alpha * 0.5f);
                                if (getChildAt(currentIndex + 1).findViewById(R.id.item_layout) != null) {
                                    getChildAt(currentIndex + 1).findViewById(R.id.item_layout).setScaleY(sideScale + scaleStep * alpha);
                                    needsLayout = true;
                                }
                            }
                        }
                    }
                    scrollBy(offsetX, 0);
                }
                break;
            // A cancelled gesture snaps to the nearest item.
            case MotionEvent.ACTION_CANCEL:
                scrollToNearestItem();
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    // 1000 gives pixels per second; positive means the finger moved right.
                    velocityTracker.computeCurrentVelocity(1000);
                    float xVelocity = velocityTracker.getXVelocity();
                    // A release faster than 600 px/s steps exactly one item whatever distance was
                    // dragged; slower releases snap to the nearest item.
                    if (xVelocity > 600) {
                        if (currentIndex > 0) {
                            scrollToItem(currentIndex - 1);
                        } else {
                            if (edgeListener != null) {
                                edgeListener.onReachStart();
                            }
                        }
                    } else if (xVelocity <= -600) {
                        if (currentIndex < itemCount - 1) {
                            scrollToItem(currentIndex + 1);
                        } else {
                            if (edgeListener != null) {
                                edgeListener.next();
                            }
                        }
                    } else {
                        scrollToNearestItem();
                    }
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }

    public void setListener(ScrollEdgeListener edgeListener) {
        this.edgeListener = edgeListener;
    }

}
