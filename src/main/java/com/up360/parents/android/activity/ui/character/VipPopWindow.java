/*
 * Shows a full-screen popup offering a VIP upgrade, with a price text, an upgrade button and a
 * close icon. The upgrade button calls the registered ActionListener and then dismisses the popup.
 * The close icon and taps on the background dismiss it directly. The views are bound in the
 * constructor, so setPriceTips can be called any time after construction.
 */
package com.up360.parents.android.activity.ui.character;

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

public class VipPopWindow extends PopupWindow{

    public final Context mContext;
    public TextView tvToVip;
    public ImageView ivClose;
    public ActionListener listener;
    public String priceTips;
    public TextView tvPrice;

    public interface ActionListener{
        void onAction();
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public VipPopWindow(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        View root = View.inflate(mContext, R.layout.popup_ui_character_vip, null);
        tvToVip = root.findViewById(R.id.tv_to_character_vip);
        ivClose = root.findViewById(R.id.iv_character_vip_close);
        tvPrice = root.findViewById(R.id.tv_character_vip_price);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A fully transparent background, so only the inflated layout is visible over the screen.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.AnimationFadeUpDown);
        setOutsideTouchable(true);
        setFocusable(true);
        // With clipping off, the popup window may extend past the screen bounds.
        setClippingEnabled(false);
        setContentView(root);

        tvToVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing and the popup stays open.
                if (listener != null) {
                    listener.onAction();
                    dismiss();
                }
            }
        });
        tvPrice.setText(priceTips);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setPriceTips(String priceTips) {
        this.priceTips = priceTips;
        tvPrice.setText(priceTips);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // 设置为全屏需要修改高度
        // 判断是否是7.0或者更高的版本，如果是需要动态设置高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above, the height is set to the space left below the anchor. For
            // example, a 1920px display, an anchor whose visible bottom is 200 and a yoff of 0
            // give a 1720px popup.
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom - yoff;
            setHeight(height);
        }

        super.showAsDropDown(anchor, xoff, yoff);
    }
}
