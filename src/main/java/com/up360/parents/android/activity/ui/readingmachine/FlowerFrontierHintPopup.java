/*
 * A full-screen, dimmed popup with animation, inflated from a layout, showing a title and a
 * message; setTitle and setMessage write straight into its two texts, so they can be called before
 * or after it is shown, and its close button dismisses it.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

/**
 * A full-screen notice over the reading machine with a title and a message, such as the rule of
 * the daily click task; its button closes it.
 */
public class FlowerFrontierHintPopup extends PopupWindow {

    public Context mContext;
    public View mPopupView;
    public TextView titleText;
    public TextView messageText;

    public FlowerFrontierHintPopup(Context context) {
        mContext = context;
        mPopupView = View.inflate(mContext, R.layout.popup_rm_flower_frontier_hint, null);
        setContentView(mPopupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.select_popup_animation);
        // A translucent ARGB black behind the notice.
        setBackgroundDrawable(new ColorDrawable(0xcc000000));
        // Being focusable lets the popup take key input, such as back, while it is shown.
        setFocusable(true);
        titleText = (TextView) mPopupView.findViewById(R.id.title);
        messageText = (TextView) mPopupView.findViewById(R.id.message);
        mPopupView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Each setter only changes the text view, so a shown popup updates in place.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }
}
