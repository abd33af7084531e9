/*
 * Keeps two arrow images in step with this scroll view's horizontal position, rechecking them
 * whenever it scrolls or lays out, once setSomeParam has supplied the content view and the arrows.
 */
package com.up360.parents.android.activity.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * The scrolling tab bar: the left and right arrow images show while tabs lie beyond that edge.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
    private View mContent;
    private ImageView mLeftImage;
    private ImageView mRightImage;

    public SyncHorizontalScrollView(Context context) {
        this(context, null);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSomeParam(View content, ImageView leftImage, ImageView rightImage, Activity activity) {
        mContent = content;
        mLeftImage = leftImage;
        mRightImage = rightImage;
        showArrows();
    }

    private void showArrows() {
        // onLayout and onScrollChanged can run before setSomeParam, when there is nothing to
        // update yet.
        if (mContent == null) {
            return;
        }
        mLeftImage.setVisibility(getScrollX() > 0 ? View.VISIBLE : View.GONE);
        // The right arrow shows while content extends past the visible right edge: 1500 px of
        // content in a 1080 px view shows it at scroll 0 and hides it at scroll 420.
        mRightImage.setVisibility(mContent.getWidth() > getScrollX() + getWidth() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        showArrows();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Rechecked after layout because the content width is only known then.
        showArrows();
    }
}
