/*
 * Shows a full-screen membership prompt with a price text, a button that reports clicks through
 * VipListener, and a close icon. The constructor inflates the layout and wires the clicks.
 * setPriceTips and setListener supply the text and the callback afterwards. The close icon and
 * taps on the root area dismiss the popup. showAsDropDown trims the height on Android N and later
 * so the popup ends at the bottom of the display.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

/**
 * 会员弹窗
 */
public class VipPopWindow extends PopupWindow {
    public final Context mContext;
    public TextView tvToVip, tvPrice;
    public ImageView ivClose;
    public VipListener listener;
    /**
     * Holds the last value passed to setPriceTips and stays null until that is called.
     */
    public String priceTips;

    public VipPopWindow(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initView();
    }

    private void initView() {
        @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.popup_ui_picture_book_vip, null);
        tvToVip = view.findViewById(R.id.tv_to_picture_book_vip);
        ivClose = view.findViewById(R.id.iv_picture_book_vip_close);
        tvPrice = view.findViewById(R.id.tv_picture_book_vip_price);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.AnimationFadeUpDown);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setClippingEnabled(false);
        this.setContentView(view);
        tvToVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes here only when a listener is set; with none, this tap leaves it
                // open.
                if (listener != null) {
                    listener.onVipClick();
                    VipPopWindow.this.dismiss();
                }
            }
        });

        // priceTips is still null during construction, so the displayed price comes from a later
        // setPriceTips call.
        tvPrice.setText(priceTips);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipPopWindow.this.dismiss();
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipPopWindow.this.dismiss();
            }
        });

    }

    public void setListener(VipListener listener) {
        this.listener = listener;
    }

    public interface VipListener {
        void onVipClick();
    }

    public void setPriceTips(String tip) {
        this.priceTips = tip;
        // Writes straight to the view as well as the field, so it works before or after the popup
        // is shown.
        tvPrice.setText(tip);
    }

    @Override
    public void showAsDropDown(View parent, int xOff, int score) {

        // Example: on a 2000 px display, with the anchor bottom at 500 and an offset of 0, the
        // height is 1500.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            parent.getGlobalVisibleRect(visibleFrame);
            int height = parent.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom - score;//设置显示的高度
            setHeight(height);
        }

        super.showAsDropDown(parent, xOff, score);
    }


}
