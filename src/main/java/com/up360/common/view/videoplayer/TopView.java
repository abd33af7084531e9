/*
 * Player header bar: inflates its layout and attaches a click handler to the back button at
 * construction. A listener given to setOnBackClickListener is only stored in a public field here.
 */
package com.up360.common.view.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.up360.common.R;

import unnamed.TopViewBackListener;

public class TopView extends RelativeLayout {
    public OnBackClickListener backClickListener;
    public View backButton;

    public interface OnBackClickListener {
        void onClick();
    }

    public TopView(Context context) {
        super(context);
        initView();
    }

    public TopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.video_player_top_view, this, true);
        findViews();
        bindListeners();
    }

    private void findViews() {
        // Runs before bindListeners, which attaches the click handler to this view. The id comes
        // from the player library's R class, so the layout must contain it, or backButton is null
        // and the next step throws.
        backButton = (View) findViewById(com.aliyun.vodplayer.R.id.alivc_title_back);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new TopViewBackListener(this));
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        this.backClickListener = listener;
    }


}
