/*
 * Shows a full-screen dimmed hint overlay whose hand image keeps fading out while sliding
 * sideways, and closes it on any tap. init starts the animation from the constructor, before the
 * popup is shown, and it runs until the tap handler cancels it.
 */
package com.up360.parents.android.activity.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.up360.parents.android.activity.R;

public class LFSlitherHintPopupWindow extends PopupWindow{

    public Context mContext;
    public View mPopupView;
    public ImageView mHintText;

    public LFSlitherHintPopupWindow(Context context) {
        mContext = context;
        init();
    }

    @SuppressLint("NewApi")
    private void init() {
        mPopupView =  View.inflate(mContext, R.layout.popup_ui_readhomework_studenthomeworddetail_hint, null);
        mHintText= (ImageView) mPopupView.findViewById(R.id.hint_text);
        setContentView(mPopupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.select_popup_animation);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#B2000000")));
        ImageView imageHand= (ImageView) mPopupView.findViewById(R.id.hint_hand);
        // Each 2 s cycle takes the hand from opaque to transparent while moving it from 80 px left
        // of its layout position to 80 px right.
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(imageHand, PropertyValuesHolder.ofFloat
                        ("alpha", 1.0f, 0.0f),
                PropertyValuesHolder.ofFloat("translationX", -80.f, 80.f)
               );
        // Repeats without end, so the animation runs until something cancels it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(2000).start();

        mPopupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelled before dismissing, so the endless animator stops along with the popup.
                animator.cancel();
                dismiss();
            }
        });
    }

    /**
     * Replaces the hint text image with the given drawable resource.
     */
    public void setHintText(int resId){
        mHintText.setImageResource(resId);
    }
}
