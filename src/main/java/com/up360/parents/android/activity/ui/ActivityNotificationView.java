/*
 * Pop-up that shows a promotional image with a close button and reports taps through mListener: 1
 * for the image, 0 for either close button. The layout is inflated in the constructor, and its
 * root container stays hidden until the image load in setImageView completes. Once the bitmap
 * arrives, the image container is measured against the screen size. If it fits, the image stays in
 * img_layout with close2 placed near its top-right corner; otherwise the image becomes the
 * background of img_layout2 with close1. The notification bean is only stored here.
 */
package com.up360.parents.android.activity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.BasePopupScoreView;
import com.up360.parents.android.bean.ActivityNotificationBean;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import unnamed.ImageLoader;

@SuppressLint("NewApi")
public class ActivityNotificationView extends BasePopupScoreView {

    public Context context;
    public View mNotificationView;
    public ImageLoader bitmapUtils;
    public ImageView img;
    public ImageView close2;
    public RelativeLayout img_layout;
    public RelativeLayout img_layout2;
    public ImageView close1;
    public RelativeLayout notification_main;
    public ActivityNotificationBean bean;
    /**
     * R.id.img_layout is the id of img_layout2, not of img_layout, so the last case handles taps
     * on the full-size background variant.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.activity_notification_img:
                    mListener.onClick(1);
                    break;
                case R.id.img_close2:
                    mListener.onClick(0);
                    break;
                case R.id.img_close1:
                    mListener.onClick(0);
                    break;
                case R.id.img_layout:
                    mListener.onClick(1);
                    break;
            }
        }
    };

    /**
     * Passes a default style of 0 and then builds the whole view tree immediately.
     */
    public ActivityNotificationView(Context context, AttributeSet attr) {
        super(context, attr, 0);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated without a parent, so the root's XML size attributes are not applied. addView
        // then supplies default params, which the cast below requires to be RelativeLayout params,
        // and these are widened to fill this view.
        mNotificationView = LayoutInflater.from(context).inflate(R.layout.view_main_activity_notification, null);
        addView(mNotificationView);
        bitmapUtils = new ImageLoader(context);
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mNotificationView.getLayoutParams();
        mParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        mParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mNotificationView.setLayoutParams(mParams);
        // Must precede setListener, which attaches handlers to the views found here.
        loadViewLayout();
        setListener();
    }

    private void loadViewLayout() {
        img = (ImageView) mNotificationView.findViewById(R.id.activity_notification_img);
        close2 = (ImageView) mNotificationView.findViewById(R.id.img_close2);
        close1 = (ImageView) mNotificationView.findViewById(R.id.img_close1);
        img_layout = (RelativeLayout) mNotificationView.findViewById(R.id.activity_notification_img_layout);
        img_layout2 = (RelativeLayout) mNotificationView.findViewById(R.id.img_layout);
        notification_main = (RelativeLayout) mNotificationView.findViewById(R.id.notification_main);
        // Hidden until an image has loaded, so an empty frame is never shown.
        notification_main.setVisibility(View.GONE);
    }

    private void setListener() {
        img.setOnClickListener(this.clickListener);
        close1.setOnClickListener(this.clickListener);
        close2.setOnClickListener(this.clickListener);
        img_layout2.setOnClickListener(this.clickListener);
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel, e.g. 30dp at density 3.0 gives
     * 90.5 and becomes 90.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void showScoreAndNote(int score, int isHandWrite, String voicePath, String sheetId) {
    }

    /**
     * Stored for callers; nothing in this class reads it.
     */
    public void setActivityNotificationBean(ActivityNotificationBean bean) {
        this.bean = bean;
    }

    /**
     * Only this load ever makes the pop-up visible, so setImageView is what actually shows the
     * notification.
     */
    public void setImageView(String url) {
        bitmapUtils.display(img, url, new BitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadCompleted(ImageView imageView, String urls, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                // context must be an Activity, otherwise this cast throws when the load completes.
                WindowManager wm = ((Activity) context).getWindowManager();
                Display display=wm.getDefaultDisplay();
                int width =display.getWidth();
                int height = display.getHeight();

                imageView.setImageBitmap(bitmap);
                // Measuring with 0, 0 uses UNSPECIFIED specs, so the container reports its natural
                // size for the new bitmap rather than a size limited by the screen.
                img_layout.measure(0, 0);
                int measureWidth = img_layout.getMeasuredWidth();
                int measureHeight = img_layout.getMeasuredHeight();
                // Both dimensions must be strictly smaller than the screen, e.g. a 800x1000
                // container on a 1080x1920 screen takes this branch.
                if (width > measureWidth && height > measureHeight) {
                    close2.setVisibility(VISIBLE);
                    close1.setVisibility(GONE);
                    img_layout.setVisibility(VISIBLE);
                    img_layout2.setVisibility(GONE);
                    int vW = ViewGroup.LayoutParams.WRAP_CONTENT;
                    int vH = ViewGroup.LayoutParams.WRAP_CONTENT;
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(vW, vH);
                    // Places close2 30dp in from the container's measured width and 10dp down,
                    // e.g. 800 - 90 = 710px left margin at density 3.0.
                    lp.setMargins(measureWidth - dip2px(30), dip2px(10), 0, 0);
                    close2.setLayoutParams(lp);
                    // Raises close2 above the image so it is drawn on top and can receive taps.
                    close2.bringToFront();
                } else {
                    // The oversized image is loaded again as a background, so it is sized to
                    // img_layout2 rather than drawn at its natural size.
                    bitmapUtils.displayBackground(img_layout2, urls);
                    close1.setVisibility(VISIBLE);
                    close2.setVisibility(GONE);
                    img_layout.setVisibility(GONE);
                    img_layout2.setVisibility(VISIBLE);
                }
                // Shown in both branches once the layout has been chosen.
                notification_main.setVisibility(VISIBLE);
            }

            @Override
            public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {

            }

        });
    }
}
