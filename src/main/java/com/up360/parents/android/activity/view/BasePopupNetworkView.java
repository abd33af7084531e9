package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * @描述 网络提示基类
 */
public abstract class BasePopupNetworkView extends RelativeLayout {
    public NetworkInfoListener mListener;

    public BasePopupNetworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPopupNetworkInfoListener(NetworkInfoListener listener) {
        this.mListener = listener;
    }

    /**
     * Each subclass decides how the type changes its prompt.
     */
    public abstract void setType(int type);

    public interface NetworkInfoListener {
        void onConfirm();

        void onCancel();
    }
}
