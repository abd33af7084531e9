/*
 * Lays out children from left to right and starts a new row when the running width reaches the
 * available width. onMeasure measures each child at its natural size, computes the child's box
 * using margins from a BlankTag held in its tag, and stores the box in childBounds. onLayout only
 * applies those stored boxes. Any non-null child tag must be a BlankTag, or the cast fails.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import unnamed.BlankTag;

/**
 * 自动换行LinearLayout
 */
public class AutoNewlineLinearLayout extends ViewGroup {

    public Map<View, ChildBounds> childBounds = new HashMap<View, ChildBounds>();

    public int curRight;

    public int curBottom;

    public int curLeft;

    public int curTop;

    public AutoNewlineLinearLayout(Context context) {
        super(context);
    }

    public AutoNewlineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoNewlineLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 递归计算左边偏移量，第一个元素要加上左Margin。
    public int calcLeftOffset(final int cnt, final int set) {
        // Returns paddingLeft plus the left margin, width and right margin of each of the cnt
        // children just before index set, recursing once per child. For example, with padding 10
        // and two children 50 and 60 wide with margins of 5, calcLeftOffset(2, 2) = 10 + 60 + 70 =
        // 140.
        if (cnt > 0) {
            BlankTag tag = new BlankTag();
            if (getChildAt(set - 1).getTag() != null) {
                tag = (BlankTag) getChildAt(set - 1).getTag();
            }
            return calcLeftOffset(cnt - 1, set - 1)
                    + tag.getMarginLeft() + getChildAt(set - 1).getMeasuredWidth()
                    + tag.getMarginRight();
        }
        return getPaddingLeft();
    }

    @Override
    public void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            ChildBounds childBound = childBounds.get(child);
            if (childBound != null) {
                child.layout(childBound.left, childBound.top, childBound.right, childBound.bottom);
            }
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        final int cnt = getChildCount();
        curLeft = 0;
        curRight = 0;
        curTop = 5;
        curBottom = 0;
        int childTop = 0;// 子view上边界
        int rowBottom = 0;
        int maxPt = 0;
        int maxWidth = 0;
        int line = 0;
        for (int i = 0; i < cnt; i++) {
            final View child = getChildAt(i);
            // A 0 spec is UNSPECIFIED with size 0, so each child takes its own preferred size,
            // whatever this layout's width is.
            child.measure(0, 0); // 让TextView自动尺寸。
            int chdWidth = child.getMeasuredWidth();
            int chdHeight = child.getMeasuredHeight();
            BlankTag tag = new BlankTag();
            if (child.getTag() != null) {
                tag = (BlankTag) child.getTag();
            }
            maxWidth += (tag.getMarginLeft() + chdWidth + tag
                    .getMarginRight());
            // i - line counts the earlier children on this row, so the left edge is the sum of
            // their boxes plus this child's left margin.
            curLeft = calcLeftOffset(i - line, i) + tag.getMarginLeft();
            curRight = curLeft + chdWidth;
            if (maxWidth > maxPt) { // maxWidth是当前行累计宽度，maxPt是最大行宽。
                maxPt = maxWidth;
            }
            // The row wraps once its width, including this child, reaches the available width. The
            // child then starts the new row at x 0, without padding or margin, 5px below the
            // lowest bottom of the previous row, and the reported width becomes the full width.
            if (maxWidth >= widthSize) {
                maxWidth = (tag.getMarginLeft() + chdWidth + tag
                        .getMarginRight());
                curLeft = 0;
                curRight = child.getMeasuredWidth() + 0;
                curTop = rowBottom + 5;
                rowBottom = 0;
                line = i;
                maxPt = widthSize; // 一行放不下时，宽度即为最大宽度。
            }
            curBottom = curTop + child.getMeasuredHeight();
            rowBottom = Math.max(rowBottom, curBottom);
            childTop = curTop;
            // 记录当前控件位置
            ChildBounds bounds = new ChildBounds();
            bounds.left = curLeft;
            // The top is moved 3px down while the bottom is not, so each child is laid out 3px
            // shorter than it measured.
            bounds.top = curTop + 3;
            bounds.right = curRight;
            bounds.bottom = curBottom;
            childBounds.put(child, bounds);
        }
        // The height is the lowest bottom of the last row. A width narrower than the available
        // width gets one extra pixel.
        setMeasuredDimension(maxPt < widthSize ? maxPt + 1 : maxPt, rowBottom);
    }

    // 子控件的布局位置
    public class ChildBounds {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }
}
