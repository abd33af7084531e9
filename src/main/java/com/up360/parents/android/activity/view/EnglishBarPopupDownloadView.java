/*
 * A popup that steps a download dialog through three looks: the start prompt in onShowView, the
 * running download in HttpHandler_onStart with progress in HttpHandler_onDownloading, and the
 * failure look in onDownloadFailed, which brings the buttons back. The left button reports the
 * current download index to the listener and closes the popup. The right button downloads the item
 * at that index in the waiting list. The listener, index, list and download call are inherited
 * from the base class.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

/**
 * 英语吧下载弹窗视图
 */

public class EnglishBarPopupDownloadView extends BasePopupDownloadView implements View.OnClickListener {

    @ViewInject(R.id.title_text)
    public TextView mTitleText;
    @ViewInject(R.id.hint_text)
    public TextView mHintText;
    @ViewInject(R.id.head_img)
    public ImageView mHeadImage;
    @ViewInject(R.id.btn_layout)
    public View mButtonLayout;
    @ViewInject(R.id.left_btn)
    public TextView leftBtn;
    @ViewInject(R.id.right_btn)
    public TextView rightBtn;

    public View mParentView;

    public EnglishBarPopupDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.mContext = context;
        // The inflated view is created without a root, so it has no layout params until addView
        // gives it some; the cast and resize below rely on addView running first.
        mParentView = LayoutInflater.from(context).inflate(R.layout.popup_english_bar_download, null);
        addView(mParentView);

        // 弹窗布局铺满父布局
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mParentView.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(params);
        // Injection has to happen before the button listeners are set, otherwise leftBtn and
        // rightBtn are still null.
        ViewUtils.inject(this);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void HttpHandler_onDownloading(int progress, int total) {
        // Shows the raw pair as received, for example 3 and 10 give "3/10", not a percentage.
        mHintText.setText(progress + "/" + total);
    }

    @Override
    public void HttpHandler_onStart() {
        mTitleText.setText(Html.fromHtml("<B>\u539f\u97f3\u4e0b\u8f7d\u4e2d</B>"));
        mHintText.setText("");
        mHeadImage.setImageResource(R.drawable.english_bar_popup_download);
        // INVISIBLE keeps the button row's space, so the dialog does not change height while
        // downloading.
        mButtonLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.left_btn:
                if (mListener != null) {
                    // Passes back the index reached, so the caller knows where the downloads
                    // stopped when the popup is dismissed.
                    mListener.onDownloadProgress(mDownloadIndex);
                }
                closeSelf();
                break;
            case R.id.right_btn:
                // The first start and a retry both go through here; mDownloadIndex must be a valid
                // position in the waiting list, or get throws.
                downloadAudio(mWaitDownloadlist.get(mDownloadIndex));
                break;
        }
    }

    @Override
    public void onDownloadFailed() {
        mTitleText.setText(Html.fromHtml("<font color=\"#ff0000\"><B>\u4e0b\u8f7d\u5931\u8d25</B></font>"));
        mHintText.setText("\u7531\u4e8e\u7f51\u7edc\u539f\u56e0\u4e0b\u8f7d\u5931\u8d25\n\u8bf7\u7a0d\u540e\u91cd\u8bd5");
        mHeadImage.setImageResource(R.drawable.english_bar_popup_download_failed);
        mButtonLayout.setVisibility(View.VISIBLE);
        // Only the label changes for a retry; the click still goes to the same right-button
        // branch.
        rightBtn.setText("\u91cd\u65b0\u4e0b\u8f7d");
    }

    @Override
    public void onShowView() {
        mTitleText.setText(Html.fromHtml("<B>\u539f\u97f3\u4e0b\u8f7d</B>"));
        mButtonLayout.setVisibility(View.VISIBLE);
        rightBtn.setText("\u5f00\u59cb\u4e0b\u8f7d");
        mHeadImage.setImageResource(R.drawable.english_bar_popup_download);
        mHintText.setText("\u8fdb\u884c\u6717\u8bfb\u9700\u8981\u4e0b\u8f7d\u539f\u97f3\u6587\u4ef6\n\u5efa\u8bae\u5728WIFI\u73af\u5883\u4e0b\u4e0b\u8f7d");
    }
}
