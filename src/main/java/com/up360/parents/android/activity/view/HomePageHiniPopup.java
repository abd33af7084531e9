/*
 * Builds a full-screen popup whose content view is inflated from a layout, dimmed by a translucent
 * backdrop, and shows a head image loaded from the given URL, or a default image when the URL is
 * empty. Tapping the hint text stores 1 under the "homepagehint" preference key and dismisses the
 * popup. All setup runs once from the constructor, so the context and URL are set before init
 * reads them.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.utils.SharedPreferencesUtils;

public class HomePageHiniPopup extends PopupWindow {

    private Context mContext;
    private String mUrl;

    public HomePageHiniPopup(Context context, String url) {
        super(context);
        this.mContext = context;
        this.mUrl = url;
        init();
    }

    private void init() {
        int statusBarHeight = 0;
        // Looks up the platform status bar height by resource name; if the id is 0 the height
        // stays 0 and no top padding is added.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        View view = View.inflate(mContext, R.layout.popup_home_page_hint, null);
        setContentView(view);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.select_popup_animation);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#66000000"));
        // The background drawable gives the window its dim backdrop: "#66000000" is black with
        // partial alpha.
        setBackgroundDrawable(dw);
        view.findViewById(R.id.home_page_hint_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SharedPreferencesUtils(mContext).putLongValues("homepagehint", 1L);
                dismiss();
            }
        });
        BitmapUtils bitmapUtils = new BitmapUtils(mContext);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_head_rectangle);
        bitmapUtils.configDefaultLoadingImage(R.drawable.default_head_rectangle);
        // A null or empty URL skips the image load and shows the default head; otherwise the
        // placeholder covers loading and failed loads.
        if (TextUtils.isEmpty(mUrl)) {
            ((CircleImageView) view.findViewById(R.id.home_page_hint_head)).setImageResource(R.drawable.default_head);
        } else {
            bitmapUtils.display(view.findViewById(R.id.home_page_hint_head), mUrl);
        }
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.home_page_hint_layout);
        // Offsets the content by the status bar height measured above.
        layout.setPadding(0, statusBarHeight, 0, 0);
    }
}
