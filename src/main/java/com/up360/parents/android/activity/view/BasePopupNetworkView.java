/*
 * Base for popup views that report a network problem: a subclass configures its content through
 * setType and reports the user's retry or cancel choice to the PopupNetworkInfoListener set on it.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * @描述 网络提示基类
 */
public abstract class BasePopupNetworkView extends RelativeLayout {
    public PopupNetworkInfoListener mListener;

    public BasePopupNetworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPopupNetworkInfoListener(PopupNetworkInfoListener listener) {
        this.mListener = listener;
    }

    public abstract void setType(int type);

    public interface PopupNetworkInfoListener {
        void onRetry();

        void onCancel();
    }
}
