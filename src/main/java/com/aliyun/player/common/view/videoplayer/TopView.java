/*
 * Top title bar of the player, holding a back button inflated from its layout. A click on the
 * button is forwarded to the registered OnBackClickListener, and nothing happens when none is set.
 * The listener may be set or replaced at any time, since the click handler reads the field at
 * click time.
 */
package com.aliyun.player.common.view.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.aliyun.R;

/**
 *  播放器顶部标题栏
 */
public class TopView extends RelativeLayout {

    public View mTitlebarBackBtn;
    public OnBackClickListener mOnBackClickListener;

    public TopView(Context context) {
        super(context);
        init();
    }

    public TopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflation must come before findAllViews, since the back button exists only in the
        // inflated layout.
        LayoutInflater.from(getContext()).inflate(R.layout.video_player_top_view, this, true);
        findAllViews();
        setViewListener();
    }

    private void findAllViews() {
        mTitlebarBackBtn = findViewById(R.id.alivc_title_back);
    }

    private void setViewListener() {
        mTitlebarBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check makes clicks before setOnBackClickListener harmless.
                if (mOnBackClickListener != null) {
                    mOnBackClickListener.onClick();
                }
            }
        });
    }

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        mOnBackClickListener = onBackClickListener;
    }

    public interface OnBackClickListener {
        public void onClick();
    }

}
