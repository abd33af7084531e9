/*
 * Shows a play/pause control with a time label for one audio source and hands playback to
 * unnamed.AudioPlayer. A click on the control layout or the button switches between the two status
 * values. Starting playback disables both views until the player's onPrepared callback enables
 * them again. Player callbacks drive the label: updateCurrentPosition shows the time remaining,
 * and onStop restores the full duration and the play icon. setAudioPath supplies the source and
 * duration; the one-argument form asks the player to prepare non-http paths and shows the duration
 * it returns.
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
import com.up360.parents.android.bean.PlayerInfo;

import unnamed.NoOpLogger;

public class AudioPlayer extends LinearLayout implements View.OnClickListener {
    public Context mContext;
    public View mParentView;
    public View mControlLayout;
    public ImageView mPlayBtn;
    public TextView mTimeText;
    public final int STATUS_STOP = 1;
    public final int STATUS_PLAYING = 2;
    /**
     * The control starts in the stopped state, showing the play action.
     */
    public int mStatus = STATUS_STOP;
    public AudioPlayer.AudioPlayerListener mListener;
    public unnamed.AudioPlayer mUPMediaPlayerManager;
    public String mAudioPath = "";
    /**
     * Duration in milliseconds, shown as minutes'seconds''. For example, 125000 shows as 02'05''.
     */
    public int mDuration = 0;

    public AudioPlayer(Context context) {
        this(context, null);
    }

    public AudioPlayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mParentView = inflater.inflate(R.layout.view_audio_player_5, null);
        addView(mParentView);
        mUPMediaPlayerManager = new unnamed.AudioPlayer(context);
        loadViewLayout();
        setListener();
    }

    /**
     * 初始化控件
     */
    private void loadViewLayout() {
        mControlLayout = mParentView.findViewById(R.id.control_layout);
        mPlayBtn = (ImageView) mParentView.findViewById(R.id.play_btn);
        mTimeText = (TextView) mParentView.findViewById(R.id.time);
    }

    private void setListener() {
        mControlLayout.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        mUPMediaPlayerManager.setPlayerListener(new unnamed.AudioPlayer.PlayerListener() {

            @Override
            public void onPrepared(View view) {
            }

            @Override
            public void onDownloadFinished() {
            }

            @Override
            public void onDownload() {
            }

            @Override
            public void onPrepared() {
                // Undoes the disabling done in onClick, so the control can only be toggled again
                // after preparation ends.
                mPlayBtn.setEnabled(true);
                mControlLayout.setEnabled(true);
                mPlayBtn.setImageResource(R.drawable.pause_green);
            }

            @Override
            public void onStop() {
                setStatus(STATUS_STOP);
                mTimeText.setText(String.format("%02d'%02d''", mDuration / 1000 / 60, mDuration / 1000 % 60));
            }

            @Override
            public void onStop(View view) {

            }

            @Override
            public void updatePlayTime(PlayerInfo playerInfo) {

            }

            @Override
            public void updateCurrentPosition(int currentPosition) {
                // Shows time remaining. For example, duration 125000 at position 5000 leaves
                // 120000 ms, shown as 02'00''.
                mTimeText.setText(String.format("%02d'%02d''", (mDuration - currentPosition) / 1000 / 60, (mDuration - currentPosition) / 1000 % 60));
            }

            @Override
            public void updateSeekBarProgress(int progress, int duration) {

            }
        });
    }

    /**
     * 设置播放状态
     */
    private void setStatus(int status) {
        // Only the change to playing calls the listener, and it does so before the icon changes;
        // stopping calls nothing.
        mStatus = status;
        switch (mStatus) {
            case STATUS_STOP:
                mPlayBtn.setImageResource(R.drawable.play_green);
                break;
            case STATUS_PLAYING:
                if (mListener != null) {
                    mListener.onPlay();
                }
                mPlayBtn.setImageResource(R.drawable.pause_green);
                break;
        }
    }

    public boolean isPlaying() {
        return STATUS_PLAYING == mStatus;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.control_layout:
            case R.id.play_btn:
                // The status is set to playing, which calls onPlay, before play is requested. Any
                // other status pauses the player rather than stopping it.
                if (mStatus == STATUS_STOP) {
                    //由停止到播放
                    mPlayBtn.setEnabled(false);
                    mControlLayout.setEnabled(false);
                    setStatus(STATUS_PLAYING);
                    mUPMediaPlayerManager.play(mAudioPath);
                } else {
                    setStatus(STATUS_STOP);
                    mUPMediaPlayerManager.pause();
                }
                break;
        }
    }

    /**
     * 设置播放url及时长
     */
    public void setAudioPath(String url) {
        this.mAudioPath = url;
        if (url.startsWith("https://") || url.startsWith("http://")) {
            NoOpLogger.debug("player_dev", "this method is used for local audio!");
        } else {
            // The value prepare returns is taken as the duration in milliseconds and shown right
            // away.
            mDuration = mUPMediaPlayerManager.prepare(url);
            mTimeText.setText(String.format("%02d'%02d''", mDuration / 1000 / 60, mDuration / 1000 % 60));
        }
    }

    /**
     * 设置播放url及时长
     */
    public void setAudioPath(String url, int duration) {
        // Stores the path and the caller's duration without asking the player to prepare.
        this.mAudioPath = url;
        mDuration = duration;
        mTimeText.setText(String.format("%02d'%02d''", mDuration / 1000 / 60, mDuration / 1000 % 60));
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Pauses only while the player reports that it is playing. This method does not change
        // mStatus itself.
        if (mUPMediaPlayerManager.isPlaying()) {
            mUPMediaPlayerManager.pause();
        }
    }

    /**
     * 设置播放监听
     */
    public void setListener(AudioPlayer.AudioPlayerListener listener) {
        this.mListener = listener;
    }


    /**
     * Called each time the control switches to playing.
     */
    public interface AudioPlayerListener {
        void onPlay();
    }
}
