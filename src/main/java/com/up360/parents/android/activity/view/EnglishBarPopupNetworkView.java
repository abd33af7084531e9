/*
 * Shows a full-size popup for download and network problems during English practice. A title and
 * hint are chosen by setType, with cancel and retry buttons below them. Clicks on the buttons
 * reach onClick through this view and are forwarded to the inherited listener when one is set.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

public class EnglishBarPopupNetworkView extends BasePopupNetworkView implements View.OnClickListener {

    private Context mContext;
    private View mParentView;

    private TextView mTitleText;
    private TextView mHintText;
    private TextView mCancelBtn;
    private TextView mRetryBtn;

    public EnglishBarPopupNetworkView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
        // The inflated layout is added and then stretched to match this view in both directions,
        // as in the other popups.
        mParentView = LayoutInflater.from(context).inflate(R.layout.popup_english_bar_network, null);
        addView(mParentView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mParentView.getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(layoutParams);
        loadViewLayout();
    }

    @Override
    public void setType(int type) {
        switch (type) {
            case 1:
                mTitleText.setText("原音下载");
                mTitleText.setTextColor(mContext.getResources().getColor(R.color.up360_main_color));
                mHintText.setText("进行朗读需要下载原音文件\n建议在WIFI环境下下载");
                break;
            case 2:
                mTitleText.setText("下载失败");
                mTitleText.setTextColor(0xfffc6156);
                mHintText.setText("由于网络原因下载失败\n请稍后重试");
                break;
            case 3:
                mTitleText.setText("网络异常");
                mTitleText.setTextColor(0xfffc6156);
                mHintText.setText("口语练习需要网络通畅\n请稍后重试");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; with no listener set, a tap does nothing.
        switch (v.getId()) {
            case R.id.cancel:
                if (mListener != null) {
                    mListener.onCancel();
                }
                break;
            case R.id.retry:
                if (mListener != null) {
                    mListener.onRetry();
                }
                break;
        }
    }

    private void loadViewLayout() {
        mTitleText = (TextView) mParentView.findViewById(R.id.title_text);
        mHintText = (TextView) mParentView.findViewById(R.id.hint_text);
        mCancelBtn = (TextView) mParentView.findViewById(R.id.cancel);
        mRetryBtn = (TextView) mParentView.findViewById(R.id.retry);
        // Both buttons share this view as their click handler, which is why onClick switches on
        // the id.
        mCancelBtn.setOnClickListener(this);
        mRetryBtn.setOnClickListener(this);
    }


}
