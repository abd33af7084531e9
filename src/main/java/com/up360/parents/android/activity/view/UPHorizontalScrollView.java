/*
 * Lays out adapter-supplied page views side by side in one row and pages between them
 * horizontally, with drag, fling and snap behaviour. fillAdapter builds every adapter item up
 * front and adds it as a child, and onLayout places the children left to right at their measured
 * widths. Touches pass through three methods in turn. dispatchTouchEvent keeps the parent from
 * intercepting horizontal moves, onInterceptTouchEvent claims the gesture once it passes touch
 * slop horizontally, and onTouchEvent drags with scrollBy, then on release picks a page from fling
 * velocity or by rounding. scrollToPage starts a Scroller animation that computeScroll steps,
 * fading and padding the target page and its neighbour as it goes. Page positions share one
 * formula across scrolling, snapping and layout: page index times getItemViewWidth minus
 * centerOffset.
 */
package com.up360.parents.android.activity.view;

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

/**
 * 水平横向滚动ScrollView
 */
public class UPHorizontalScrollView extends ViewGroup {
    /**
     * Minimum fling speed in pixels per second, since the velocity is computed with
     * computeCurrentVelocity(1000); faster releases step one page instead of snapping to the
     * nearest.
     */
    private static final int SCROLL_VELOCITY = 600;
    /**
     * Item count cached by fillAdapter; setAdapter does not update it, and the fling-to-next-page
     * limit in onTouchEvent reads it.
     */
    public int pageCount;
    /**
     * Set by scrollToPage when an animation starts, so while the animation runs it already holds
     * the destination page.
     */
    public int currentPage;
    public BaseAdapter adapter;
    /**
     * Forces onLayout to place children even when the bounds did not change; set after children
     * are replaced or a neighbour's inner padding changes, cleared once layout runs.
     */
    public boolean needsLayout = false;
    /**
     * 上次水平滑动位置
     */
    public int lastScrollX = 0;
    public Scroller scroller;
    public VelocityTracker velocityTracker;
    /**
     * X of the previous handled move, used to get the per-event drag distance dx in onTouchEvent.
     */
    public float lastTouchX = 0;
    public boolean dragging;
    /**
     * Gesture start recorded by onInterceptTouchEvent, used for the slop test and for the fade
     * ratio while dragging.
     */
    public float downX;
    public float downY;
    /**
     * 每一页View的上下内间距
     */
    public int itemPaddingY = 0;
    /**
     * 每一页View的左右内间距
     */
    public int itemPaddingX = 20;
    /**
     * 实际的宽 < 控件的宽度
     */
    public int itemWidth = 0;
    /**
     * 偏移，保证页面居中
     */
    public int centerOffset = 0;
    /**
     * A separate gesture start, recorded in dispatchTouchEvent for the decision about parent
     * interception.
     */
    public float touchDownX;
    public float touchDownY;
    /**
     * Stored by setItemWidthRatio; onTouchEvent uses it as the drag distance over which the
     * current page fully fades.
     */
    public int baseWidth;
    public OnPageChangeListener pageListener;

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
        currentPage = 0;
        // The Scroller is created here, before any scroll; the other methods use it without a null
        // check.
        scroller = new Scroller(context);
    }

    /**
     * 是否可以继续按 dx 滚动（未到最后一页或向左滚动）
     */
    private boolean canScrollTo(int dx) {
        // Only blocks dragging further toward higher pages once scrollX reaches (children - 1) *
        // item width: with 3 children and width 300, scrollX 600 or more rejects positive dx,
        // while any dx <= 0 is allowed.
        return (this.getScrollX() < (getChildCount() - 1) * getItemViewWidth() || dx <= 0);
    }

    /**
     * 四舍五入到最近页面
     */
    private void snapToNearestPage() {
        // Rounds to the nearest page by adding half a page width before the integer division: with
        // width 300 and scrollX 160, (160 + 150) / 300 gives page 1, while scrollX 140 gives page
        // 0. centerOffset is added back so the result matches the positions used by scrollToPage.
        int destPage = (getScrollX() + centerOffset + getItemViewWidth() / 2) / getItemViewWidth();
        scrollToPage(destPage);
    }

    /**
     * 滚动到目标页面
     */
    private void scrollToPage(int destPage) {
        // Clamps into the adapter range, so out-of-range targets from snapping or flings land on
        // the first or last page: with 5 items, 7 becomes 4 and -1 becomes 0. With no adapter, or
        // an empty one, the target is 0.
        if (adapter != null) {
            destPage = Math.max(0, Math.min(destPage, adapter.getCount() - 1));
        } else {
            destPage = 0;
        }
        // An animation starts only when the view is not already at the target. Otherwise
        // currentPage stays as it is, and the listener below is notified either way.
        if (this.getScrollX() != destPage * getItemViewWidth() - centerOffset) {
            // delta is target minus current position: with width 300, centerOffset 30, page 2 and
            // scrollX 400, the target is 570 and delta is 170, animated over 500 ms.
            final int delta = destPage * getItemViewWidth() - centerOffset - getScrollX();
            scroller.startScroll(getScrollX(), 0, delta, 0, 500);
            currentPage = destPage;
            // invalidate leads to a draw, and the draw calls computeScroll to step the animation.
            invalidate();
        }
        if (pageListener != null) {
            pageListener.onPageSelected(currentPage);
        }
    }

    public void bindAdapter(BaseAdapter adapter) {
        // Starts on the first page.
        fillAdapter(adapter, 0);
    }

    /**
     * 重新设定适配器及滚动距离
     */
    public void fillAdapter(BaseAdapter adapter, int pos) {
        this.adapter = adapter;
        // Builds one child per adapter item eagerly, passing null as convertView, so no views are
        // recycled.
        pageCount = adapter.getCount();
        // Old pages are removed first so that child index equals adapter position, which
        // computeScroll and onTouchEvent rely on through getChildAt(currentPage).
        this.removeAllViews();
        // 如果指定默认页的
        if (pos >= 0 && pos < pageCount) {
            currentPage = pos;
        } else {
            currentPage = 0;
        }
        // The children are new, so the next onLayout must place them even if the bounds are
        // unchanged.
        needsLayout = true;
        for (int i = 0; i < pageCount; i++) {
            View view = this.adapter.getView(i, null, this);
            // Only an inner view with id item_layout gets the padding; items without one are added
            // unpadded.
            if (view.findViewById(R.id.item_layout) != null) {
                view.findViewById(R.id.item_layout).setPadding(itemPaddingX, itemPaddingY, itemPaddingX, itemPaddingY);
            }
            this.addView(view);
        }
        // Animates from the current scroll position to the chosen page and notifies the listener.
        scrollToPage(currentPage);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation ends, which stops the
        // postInvalidate loop below.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // The ratio is the remaining distance to the target page as a fraction of one item
            // width. It is 1 a full page away and 0 on arrival, so the target fades in from alpha
            // 0.5 to 1. This divides by getItemViewWidth, so it falls back to the view width when
            // setItemWidthRatio has not been called.
            float ratio = Math.abs(1.0f * (currentPage * getItemViewWidth() - centerOffset - scroller.getCurrX()) / getItemViewWidth());
            // The fade and padding effects use setAlpha and run only on API 11 and up; older
            // devices still scroll, without the effects.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getChildAt(currentPage).setAlpha(1 - ratio * 0.5f);
                getChildAt(currentPage).setPadding(itemPaddingX, (int) (itemPaddingY * ratio), itemPaddingX, (int) (itemPaddingY * ratio));
                // Compares against the previous frame to get the direction. A growing scrollX
                // means moving toward a higher page, so the page before the target dims toward
                // alpha 0.5 and its padding grows toward itemPaddingY.
                if (lastScrollX < scroller.getCurrX()) {// 向左
                    if (currentPage > 0) {
                        getChildAt(currentPage - 1).setAlpha(0.5f + 0.5f * ratio);
                        if (getChildAt(currentPage - 1).findViewById(R.id.item_layout) != null) {
                            getChildAt(currentPage - 1).findViewById(R.id.item_layout).setPadding(itemPaddingX, (int) (itemPaddingY * (1 - ratio)), itemPaddingX, (int) (itemPaddingY * (1 - ratio)));
                            needsLayout = true;
                        }
                    }
                } else {// 向右
                    if (currentPage < getChildCount() - 1) {
                        getChildAt(currentPage + 1).setAlpha(0.5f + 0.5f * ratio);
                        if (getChildAt(currentPage + 1).findViewById(R.id.item_layout) != null) {
                            getChildAt(currentPage + 1).findViewById(R.id.item_layout).setPadding(itemPaddingX, (int) (itemPaddingY * (1 - ratio)), itemPaddingX, (int) (itemPaddingY * (1 - ratio)));
                            needsLayout = true;
                        }
                    }
                }
                // Saved every frame so the next frame can tell the direction.
                lastScrollX = scroller.getCurrX();
            }
            // Asks for another frame, keeping computeScroll running until the scroller finishes.
            postInvalidate();
        }
    }

    /**
     * The padding is stored before fillAdapter runs, because fillAdapter applies itemPaddingX and
     * itemPaddingY to each item as it is added.
     */
    public void setAdapterWithPadding(BaseAdapter adapter, int pos, int paddingY, int PaddingX) {
        this.itemPaddingY = paddingY;
        this.itemPaddingX = PaddingX;
        this.fillAdapter(adapter, pos);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        String string = "== UPHorizontalScrollView dispatchTouchEvent " + ev.getAction();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                // On touch down the parent is told not to intercept, so an enclosing scroll
                // container cannot take the gesture before this view decides.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Keeps the gesture while it is more horizontal than vertical, or while vertical
                // travel is still under the window touch slop. Otherwise it hands the gesture to
                // the parent and settles back on the current page.
                if (Math.abs(ev.getX() - touchDownX) > Math.abs(ev.getY() - touchDownY)
                        || Math.abs(ev.getY() - touchDownY) < ViewConfiguration.get(getContext())
                        .getScaledWindowTouchSlop()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    scrollToPage(currentPage);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Interception is allowed again at gesture end so the next gesture starts without
                // the earlier block.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

            default:
                break;
        }
        // Dispatch always continues normally; this method only adjusts parent interception.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Receives the page index each time scrollToPage runs, including when no scroll was needed.
     */
    public interface OnPageChangeListener {
        void onPageSelected(int page);
    }

    public void setCallback(OnPageChangeListener callback) {
        this.pageListener = callback;
    }

    public void setAdapter(BaseAdapter adapter) {
        // Only stores the adapter used for clamping pages; unlike fillAdapter it neither rebuilds
        // children nor updates pageCount.
        this.adapter = adapter;
    }

    /**
     * 设置View占屏幕宽的倍数
     *
     * @param ratio      屏幕的倍数
     * @param baseWidth  基本宽度
     * @param screenWith 屏幕宽度
     */
    public void setItemWidthRatio(float ratio, int baseWidth, int screenWith) {
        // 最大不超过1
        this.baseWidth = baseWidth;
        // Ratios outside (0, 1] leave itemWidth and centerOffset unchanged, though baseWidth is
        // still stored. Example: ratio 0.8, baseWidth 1000 and screen 1080 give itemWidth 800 and
        // centerOffset 140.
        if (ratio > 0 && ratio <= 1) {
            this.itemWidth = (int) (baseWidth * ratio);
            centerOffset = (screenWith - itemWidth) / 2;
        }
    }

    public int getItemViewWidth() {
        // Uses the configured item width, falling back to this view's own width while itemWidth is
        // 0.
        return itemWidth == 0 ? getWidth() : itemWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        String string = "== UPHorizontalScrollView onInterceptTouchEvent " + ev.getAction();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resets the drag flag for the new gesture; ACTION_DOWN is never claimed here, so
                // children still receive it.
                dragging = false;
                downX = ev.getX();
                downY = ev.getY();
                // The tracker is created once per gesture and recycled on ACTION_UP or ACTION_CANCEL in
                // onTouchEvent.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                }
                // Touching during an animation stops it where it is, so the drag goes on from the
                // current scroll position.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Claims the gesture once horizontal travel reaches touch slop and exceeds
                // vertical travel. With a slop of 16, a move 20 px across and 5 px down
                // intercepts, while 20 across and 25 down does not.
                if (Math.abs(downX - ev.getX()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                } else {
                    dragging = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;

            default:
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent, and the child receives
        // ACTION_CANCEL.
        return dragging;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs only when the bounds changed or needsLayout is set, so padding changes made during
        // scrolling trigger a relayout.
        if (changed || needsLayout) {
            final int count = getChildCount();
            final int height = this.getMeasuredHeight();
            int offset = 0;
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                final int width = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                // Each child spans this view's full height whatever its measured height, and
                // children sit edge to edge with no gap.
                child.layout(offset, 0, offset + width, height);
                offset += width;
            }
            needsLayout = false;
            if (changed && scroller.isFinished()) {
                // Keeps the current page in place once the width is known.
                scrollTo(currentPage * getItemViewWidth() - centerOffset, 0);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 测量布局上的每个group和view
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Children are measured against this view's own specs before this view sizes itself by the
        // default rules.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        String string = "== UPHorizontalScrollView onTouchEvent " + ev.getAction();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // dx is the finger movement since the last handled event, positive when moving
                // left, which scrolls toward higher pages; intValue truncates toward zero, so
                // sub-pixel moves are dropped.
                int dx = Float.valueOf(lastTouchX - ev.getX()).intValue();
                if (canScrollTo(dx)) {
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                    // lastTouchX only advances when scrolling is allowed.
                    lastTouchX = ev.getX();
                    // Divides by baseWidth, or by the item view width while baseWidth is still 0.
                    float ratio = Math.abs(ev.getX() - downX) / (baseWidth == 0 ? getItemViewWidth() : baseWidth);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getChildAt(currentPage) != null) {
                        // The current page fades toward alpha 0.5 as the drag lengthens: a 300 px
                        // drag with baseWidth 600 gives ratio 0.5 and alpha 0.75.
                        getChildAt(currentPage).setAlpha(1 - ratio * 0.5f);
                        getChildAt(currentPage).setPadding(itemPaddingX, (int) (itemPaddingY * ratio), itemPaddingX, (int) (itemPaddingY * ratio));
                        // A finger moving right reveals the previous page, which brightens and
                        // loses padding by the same ratio; otherwise the next page does.
                        if (ev.getX() > downX) {// 向左
                            if (currentPage > 0) {
                                getChildAt(currentPage - 1).setAlpha(0.5f + 0.5f * ratio);
                                if (getChildAt(currentPage - 1).findViewById(R.id.item_layout) != null) {
                                    getChildAt(currentPage - 1).findViewById(R.id.item_layout).setPadding(itemPaddingX, (int) (itemPaddingY * (1 - ratio)), itemPaddingX, (int) (itemPaddingY * (1 - ratio)));
                                    needsLayout = true;
                                }
                            }
                        } else {// 向右
                            if (currentPage < getChildCount() - 1) {
                                getChildAt(currentPage + 1).setAlpha(0.5f + 0.5f * ratio);
                                if (getChildAt(currentPage + 1).findViewById(R.id.item_layout) != null) {
                                    getChildAt(currentPage + 1).findViewById(R.id.item_layout).setPadding(itemPaddingX, (int) (itemPaddingY * (1 - ratio)), itemPaddingX, (int) (itemPaddingY * (1 - ratio)));
                                    needsLayout = true;
                                }
                            }
                        }
                    }
                    // The content scrolls after the effects are applied.
                    scrollBy(dx, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1000);
                    float vX = velocityTracker.getXVelocity();
                    // Positive velocity means the finger moved right, toward the previous page: vX
                    // 800 on page 2 goes to page 1, while vX -400 is too slow and snaps to the
                    // nearest page.
                    if (vX > SCROLL_VELOCITY && currentPage > 0) {
                        scrollToPage(currentPage - 1);
                    } else if (vX < -SCROLL_VELOCITY && currentPage < pageCount - 1) {
                        scrollToPage(currentPage + 1);
                    } else {
                        snapToNearestPage();
                    }
                    // Recycled and cleared so the next ACTION_DOWN in onInterceptTouchEvent
                    // obtains a new tracker.
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps to the nearest page rather than using velocity.
                snapToNearestPage();
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            default:
                break;
        }
        // Always consumes the event, so touches on this view do not fall through to views behind
        // it.
        return true;
    }
}
