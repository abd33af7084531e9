/*
 * Shows a full-screen dimmed overlay from popup_home_page_hint with a head image loaded from the
 * given URL. All setup runs from the constructor through init, so the popup is ready to show once
 * built. Tapping the overlay or the hint text writes homepagehint = 1 through PreferenceHelper and
 * then dismisses.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.up360.parents.android.activity.R;

import unnamed.ImageLoader;
import unnamed.PreferenceHelper;

public class HomePageHintPopup extends PopupWindow {
    public Context mContext;
    public String mUrl;

    public HomePageHintPopup(Context context, String url) {
        super(context);
        mContext = context;
        mUrl = url;
        init();
    }

    private void init() {
        int statusBarHeight = 0;
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        //获取status_bar_height资源的ID
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        // Inflated without a parent, then set as content sized to fill the window over a
        // translucent dark background.
        final View mPopupView = View.inflate(mContext, R.layout.popup_home_page_hint, null);
        setContentView(mPopupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.select_popup_animation);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));

        // The loading and failure placeholders apply only to the URL branch below. An empty or
        // null URL sets the default head image directly.
        ImageLoader imageLoader = new ImageLoader(mContext);
        imageLoader.setLoadingImage(R.drawable.default_head_rectangle);
        imageLoader.setFailImage(R.drawable.default_head_rectangle);
        if (TextUtils.isEmpty(mUrl)){
            CircleImageView array_imageAvatar = (CircleImageView) mPopupView.findViewById(R.id.home_page_hint_head);
            array_imageAvatar.setImageResource(R.drawable.default_head);
        }else {
            imageLoader.displayImage(mPopupView.findViewById(R.id.home_page_hint_head), mUrl);
        }

        // Both tap handlers write the same flag before dismissing, so closing by either tap
        // records that the hint was seen.
        mPopupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceHelper preferenceHelper=new PreferenceHelper(mContext);
                preferenceHelper.putLong("homepagehint", 1L);
                dismiss();
            }
        });
        View view=mPopupView.findViewById(R.id.home_page_hint_tv);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceHelper preferenceHelper=new PreferenceHelper(mContext);
                preferenceHelper.putLong("homepagehint", 1L);
                dismiss();
            }
        });
    }
}
