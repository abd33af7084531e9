/*
 * Builds preconfigured PopupWindow instances that are full-screen, focusable and dismissable by
 * outside touch, with a shared animation style and a colored background. The score popup puts its
 * content into the default window, while the slither popup returns a separate window class.
 * Callers still have to show the window.
 */
package com.up360.parents.android.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.LFSlitherHintPopupWindow;

/**
 * PopupWindow 工具
 */
public class PopupWindowUtils {

    public static PopupWindow getDefaultAnimationPopup() {
        PopupWindow popupWindow = new PopupWindow();
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The background is the fixed color 0xB2000000; the overload below takes any ARGB color
        // instead.
        ColorDrawable dw = new ColorDrawable(0xB2000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.select_popup_animation);
        // The background drawable is set together with outside-touchable and focusable, so outside
        // taps and the back key can dismiss the window.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // With clipping off, the window may extend past the screen edges.
        popupWindow.setClippingEnabled(false);
        return popupWindow;
    }

    public static PopupWindow getDefaultAnimationPopup(int color) {
        PopupWindow popupWindow = new PopupWindow();
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(color);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.select_popup_animation);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setClippingEnabled(false);
        return popupWindow;
    }

    public static PopupWindow getYouAreGoodChildPopup(Context mContext, int score) {
        PopupWindow popupWindow = getDefaultAnimationPopup();
        View popupView = View.inflate(mContext, R.layout.popup_ui_rh_scoreactivity, null);
        TextView tv = (TextView) popupView.findViewById(org.xwalk.core.R.id.text);
        // Score 5 gives "你好棒！奖励5积分"; the view is found through an id from org.xwalk.core.R, so the
        // layout must contain a view with that id.
        tv.setText("你好棒！奖励" + score + "积分");
        popupWindow.setContentView(popupView);
        return popupWindow;
    }

    // 左右滑动的窗口提示对象
    public static PopupWindow getLeftRightSlitherPopup(Context mContext) {
        return new LFSlitherHintPopupWindow(mContext);
    }
}
