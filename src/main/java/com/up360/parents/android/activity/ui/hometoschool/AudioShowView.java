/*
 * Shows a play button and a duration label for one audio clip, and passes button taps on to a
 * registered AudioPlayListener. setAudioPath stores the clip's URL and its length in milliseconds,
 * then formats the label. onClick later hands those stored values to the listener, so setAudioPath
 * should run before any tap if the listener is to get a real URL.
 */
package com.up360.parents.android.activity.ui.hometoschool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

public class AudioShowView extends LinearLayout implements View.OnClickListener{

    public ImageView mPlayBtn;
    public View mParentView;
    public TextView mTimeText;
    public String mAudioUrl = "";
    public AudioPlayListener mListener;
    public int mDuration = 0;

    public AudioShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mParentView = LayoutInflater.from(context).inflate(R.layout.view_audio_player_4, null);
        addView(mParentView);

        loadViewLayout();
        setListener();
    }

    public AudioShowView(Context context) {
        this(context, null);
    }

    private void loadViewLayout() {
        mPlayBtn = (ImageView) mParentView.findViewById(R.id.play_btn);
        mTimeText = (TextView) mParentView.findViewById(R.id.time);
    }

    private void setListener() {
        mPlayBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.play_btn:
                // With no listener set, a tap does nothing.
                if(null != mListener) {
                    mListener.onPlay(mAudioUrl, mDuration);
                }
                break;
        }
    }

    public void setAudioPath(String audioUrl, int duration) {
        mAudioUrl = audioUrl;
        mDuration = duration;
        // The duration is in milliseconds and is split into minutes and seconds: 125000 gives
        // 02'05''. Minutes never roll over into hours, so 3725000 gives 62'05''.
        mTimeText.setText(String.format("%02d'%02d''", duration / 1000 / 60, mDuration / 1000 % 60));
    }

    public void setListener(AudioPlayListener listener) {
        mListener = listener;
    }

    public interface AudioPlayListener {
        void onPlay(String audioUrl, int duration);
    }
}
