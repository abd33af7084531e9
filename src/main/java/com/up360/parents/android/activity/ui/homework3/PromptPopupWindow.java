/*
 * Shows a text message in a popup sized to its content and reports the message view's measured
 * height once, after its next layout, to the registered listener.
 */
package com.up360.parents.android.activity.ui.homework3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

public class PromptPopupWindow extends PopupWindow {
    public TextView tvMsg;
    public OnMeasureListener mListener;

    public PromptPopupWindow(Context context) {
        super();
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.view_popup_prompt, null);
        setContentView(view);

        // Set width and height to wrap content
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        tvMsg = (TextView) view.findViewById(R.id.msg);
    }

    public void setData(String content) {
        tvMsg.setText(content);
        // Each call registers a one-shot layout listener that removes itself before reporting. The
        // height is therefore delivered only for the next layout pass, and the listener must be
        // set before that pass to receive it.
        tvMsg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                tvMsg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (mListener != null) {
                    mListener.onMeasured(tvMsg.getMeasuredHeight());
                }
            }
        });
    }

    public void setListener(OnMeasureListener listener) {
        mListener = listener;
    }

    public interface OnMeasureListener {
        void onMeasured(int height);
    }
}
