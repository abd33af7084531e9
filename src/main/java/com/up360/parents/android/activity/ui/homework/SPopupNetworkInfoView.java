/*
 * Network-error overlay whose cancel and retry buttons forward to mListener, held by
 * BasePopupNetworkView. The inflated layout is stretched to fill this view, and setType ignores
 * its argument.
 */
package com.up360.parents.android.activity.ui.homework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.BasePopupNetworkView;

public class SPopupNetworkInfoView extends BasePopupNetworkView implements View.OnClickListener {
    private Context mContext;
    private View mParentView;
    private TextView mCancelBtn;
    private TextView mRetryBtn;

    public SPopupNetworkInfoView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        mParentView = LayoutInflater.from(context).inflate(R.layout.popup_es_network_info, null);
        addView(mParentView);

        // The layout was inflated without a root, so the params created by addView are set to
        // match_parent here.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mParentView.getLayoutParams();
        lp.height = LayoutParams.MATCH_PARENT;
        lp.width = LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(lp);

        loadViewLayout();
    }

    @Override
    public void setType(int type) {

    }

    private void loadViewLayout() {
        mCancelBtn = (TextView)mParentView.findViewById(R.id.cancel);
        mRetryBtn = (TextView)mParentView.findViewById(R.id.retry);
        mCancelBtn.setOnClickListener(this);
        mRetryBtn.setOnClickListener(this);
    }

    /**
     * The view neither hides itself nor acts when no listener is set; the listener decides what
     * cancel and retry do.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (mListener != null) mListener.onCancel();
                break;
            case R.id.retry:
                if (mListener != null) mListener.onRetry();
                break;
        }
    }
}
