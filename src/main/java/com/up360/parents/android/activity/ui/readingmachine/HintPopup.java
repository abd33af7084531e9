/*
 * A full-screen, dimmed popup inflated from a layout with nothing to fill in; a click listener on
 * the whole inflated view closes it on a tap anywhere on it.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.up360.parents.android.activity.R;

/**
 * The reading machine's first-use hint: how to click a sentence to hear it. A tap anywhere on it
 * closes it.
 */
public class HintPopup extends PopupWindow {

    public Context mContext;
    public View mPopupView;

    public HintPopup(Context context) {
        mContext = context;
        mPopupView = View.inflate(mContext, R.layout.popup_rm_hint, null);
        setContentView(mPopupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A translucent ARGB black, so the page below shows dimmed behind the hint.
        setBackgroundDrawable(new ColorDrawable(0xcc000000));
        setFocusable(true);
        mPopupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
