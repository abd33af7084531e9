// Stand-in for the player UI kit's loading view: a spinner with an optional percent text.
package com.aliyun.player.common.view.videoplayer.tipsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingView extends LinearLayout {
    private final TextView percentText;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        percentText = new TextView(context);
        addView(percentText);
    }

    /** Shows the spinner alone, without the percent text. */
    public void setOnlyLoading() {
        percentText.setVisibility(View.GONE);
    }

    public void updateLoadingPercent(int percent) {
        percentText.setText(percent + "%");
    }
}
