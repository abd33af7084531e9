/*
 * Watches every layout pass of an activity's content view and resets its height to what the window
 * shows. When more than a quarter of the screen is hidden, the height is cut to the visible part;
 * otherwise it goes back to filling the parent. Call assistActivity after the content view is set,
 * since it reads the first child of the content frame.
 */
package com.up360.parents.android.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A full-screen page does not shrink when the soft keyboard opens, so the keyboard would cover
 * its input: this fits the page's content to the part of the window left visible.
 */
public class AndroidBug5497Workaround {
    private final View content;
    private final FrameLayout.LayoutParams layoutParams;
    /**
     * Starts at 0, so the first layout pass always sets the height.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        // The listener keeps the new object alive; nothing needs to hold on to it.
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout frame = (FrameLayout) activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        layoutParams = (FrameLayout.LayoutParams) content.getLayoutParams();
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fitToVisibleHeight();
            }
        });
    }

    private void fitToVisibleHeight() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        // For example, with a root height of 1920 and a visible frame of 1000, the keyboard takes
        // 920, which is more than 480, so the content gets a height of 1000.
        int usableHeight = visible.bottom - visible.top;
        // Skipping unchanged heights keeps requestLayout from setting off another layout pass on
        // every pass.
        if (usableHeight != usableHeightPrevious) {
            int fullHeight = content.getRootView().getHeight();
            int keyboardHeight = fullHeight - usableHeight;
            // more than a quarter of the screen hidden means the keyboard is open
            layoutParams.height = keyboardHeight > fullHeight / 4 ? fullHeight - keyboardHeight : FrameLayout.LayoutParams.MATCH_PARENT;
            content.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
