/*
 * Builds its three children in code, stacked vertically and centred horizontally: an image, grey
 * centred text and a blank view below them. Callers set the image and the text, or reach the text
 * view and the spacer directly to style or resize them.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * What a list shows when it has nothing: an image, a message and a space below them.
 */
public class EmptyView extends LinearLayout {
    private final ImageView img;
    private final TextView content;
    private final View viewSpace;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 15 dp in pixels; it pads the text on three sides (not below) and is also the spacer's
        // height.
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        img = new ImageView(context);
        content = new TextView(context);
        content.setTextColor(Color.parseColor("#999999"));
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, 0);
        viewSpace = new View(context);
        addView(img, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The spacer spans the full width, so only its height adds room under the message.
        addView(viewSpace, new LayoutParams(LayoutParams.MATCH_PARENT, padding));
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public TextView getContent() {
        return content;
    }

    public void setImg(int resId) {
        img.setImageResource(resId);
    }

    public View getViewSpace() {
        return viewSpace;
    }
}
