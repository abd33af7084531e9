/*
 * Full-screen popup with a transparent background that shows a tip with an action text and a close
 * icon. Either control first notifies the DismissCallback registered through setListener, if one
 * is set, and then closes the window, so the callback runs while the popup is still showing.
 * showAsDropDown is overridden so that, on newer platforms, the window is sized to the space below
 * its anchor.
 */
package com.up360.parents.android.activity.ui.newvip.membership;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

public class MemberShipPopWindow extends PopupWindow {
    public Context context;
    public DismissCallback listener;
    public TextView tvAction;
    public ImageView ivClose;

    public MemberShipPopWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_member_ship_tips, null);
        tvAction = (TextView) contentView.findViewById(R.id.tv_member_ship_pop_action);
        ivClose = (ImageView) contentView.findViewById(R.id.iv_vip_pop_buy_close);

        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.AnimationFadeUpDown);
        setTouchable(true);
        // Taps outside the content do not close the window. With clipping disabled the window may
        // extend past the screen edges. Within this class, the two controls below are the only
        // ways to close it.
        setOutsideTouchable(false);
        setClippingEnabled(false);
        setContentView(contentView);

        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDismiss();
                }
                dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDismiss();
                }
                dismiss();
            }
        });
    }

    public void setListener(DismissCallback listener) {
        this.listener = listener;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // From API 24 (N) on, the MATCH_PARENT height set in initView is replaced by the pixels
        // between the anchor's visible bottom and the screen bottom, less yoff. For example, a
        // 1920 px screen, an anchor bottom at 300 and a yoff of 0 give 1620.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom - yoff;
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
