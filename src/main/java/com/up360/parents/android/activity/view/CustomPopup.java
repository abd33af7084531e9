/*
 * PopupWindow that install fills with a given content view and size, made focusable and
 * dismissible by touching outside. showPopupWindow toggles it: shown at the top of the parent's
 * window when hidden, dismissed when showing. install must run before the first show, since it
 * sets the content view.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.up360.parents.android.activity.R;

public class CustomPopup extends PopupWindow{

    private Context context;
    private LayoutInflater inflater;

    private float event_x = 0;
    private float move_x = 0;

    public CustomPopup(Context mCongext) {
        super(mCongext);
        this.context = mCongext;
        inflater = LayoutInflater.from(mCongext);
    }

    public void install(View view, int width, int height) {
        //设置Window的背景，否则touch outside无效
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(width);
        setHeight(height);

        // 设置SelectPicPopupWindow弹出窗体可点击
        setOutsideTouchable(true);
        setFocusable(true);
        // Lets the popup extend beyond the screen edges instead of being pushed back inside.
        setClippingEnabled(false);

        setContentView(view);
        //设置SelectPicPopupWindow弹出窗体动画效果
        setAnimationStyle(R.style.AnimationFadeUpDown);
    }

    public void showPopupWindow(final View parent) {
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            showAtLocation(parent, Gravity.TOP, 0, 0);
        } else {

            this.dismiss();
        }
    }


}
