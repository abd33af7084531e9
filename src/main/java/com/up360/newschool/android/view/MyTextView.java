/*
 * Bordered label: a LinearLayout with a grey background and one pixel of padding wraps a white
 * TextView that fills it, so the grey shows only as a one-pixel frame. setBorderLineColor
 * recolours that frame, and setForceColor recolours the fill behind the text.
 */
package com.up360.newschool.android.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyTextView extends LinearLayout {

    public TextView innerTextView;

    /**
     * Static, so changing it affects only instances created afterwards; it is the frame width in
     * pixels.
     */
    public static int padding = 1;

    public MyTextView(Context context) {
        super(context);
        innerTextView = new TextView(context);
        setPadding(padding,padding,padding,padding);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        addView(innerTextView,layoutParams);
        setBackgroundColor(0xFF999999);
        innerTextView.setBackgroundColor(Color.WHITE);
        innerTextView.setGravity(Gravity.CENTER);
        innerTextView.setPadding(10,10,10,10);
        setGravity(Gravity.CENTER);
    }

    public void setBorderLineColor(int color){
        setBackgroundColor(color);
    }

    public void setTextColor(int color){
        innerTextView.setTextColor(color);
    }

    public void setText(String s){
        innerTextView.setText(s);
    }

    public void setForceColor(int color){
        innerTextView.setBackgroundColor(color);
    }
}
