/*
 * Compact list-row audio control that inflates a layout holding a play button and a time label but
 * plays nothing itself. The caller drives it: setTime shows a length, and start or stop only swap
 * the button icon between pause and play.
 */
package com.up360.parents.android.activity.ui.homework3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.up360.parents.android.activity.R;

import unnamed.DateUtil;

public class AudioPlayerAtList extends LinearLayout {
    public View mParentView;
    public ImageView btnPlay;
    public TextView tvTime;

    public AudioPlayerAtList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mParentView = LayoutInflater.from(context).inflate(R.layout.view_audio_player_6, null);
        addView(mParentView);

        loadViewLayout();
    }

    private void loadViewLayout(){
        btnPlay = (ImageView) mParentView.findViewById(R.id.play_btn);
        tvTime = (TextView) mParentView.findViewById(R.id.time);
    }

    /**
     * Negative values are clamped to zero. Zero shows only the label; any other value is divided
     * down to whole seconds before formatting, so 65400 is passed as 65.
     */
    public void setTime(int time){
        if (time < 0) {
            time = 0;
        }
        if (time != 0) {
            tvTime.setText("讲解 " + DateUtil.formatSeconds(time / 1000));
        } else {
            tvTime.setText("讲解");
        }
    }

    public void start() {
        btnPlay.setImageResource(R.drawable.pause_white);
    }

    public void stop() {
        btnPlay.setImageResource(R.drawable.play_white);
    }
}
