/*
 * Plays one attachment clip from a tap on its control area or play icon and shows its position
 * against its total length. A clip is set through one of the two setAudioPath overloads: local
 * files have their length read from the file, and remote ones take it from the caller. A tap moves
 * the view between STOP and PLAYING and starts or stops the AudioPlayer. While a clip prepares,
 * both tap targets stay disabled until the player's onPrepared callback enables them again, and
 * the onStop callback restores the total length and STOP.
 */
package com.up360.parents.android.activity.ui.homework2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.PlayerInfo;

import unnamed.AudioPlayer;
import unnamed.NoOpLogger;

/**
 * 录音控制播放界面2
 */

public class AudioPlayerViewAttachment extends LinearLayout implements View.OnClickListener {

    public ImageView mPlayBtn;
    public TextView mTimeText;
    public View mControlLayout;
    /**
     * Two states only; setStatus changes mStatus and the play icon together.
     */
    public final int STATUS_STOP = 1;
    public final int STATUS_PLAYING = 2;

    public int mStatus = STATUS_STOP;
    public String mAudioPath = "";
    public int mDuration = 0;
    public Context mContext;
    public View mParentView;

    public AttachmentPlayListener mListener;
    public AudioPlayer mUPMediaPlayerManager;

    public interface AttachmentPlayListener {
        void onPlay();
    }

    public void setListener(AttachmentPlayListener listener) {
        this.mListener = listener;
    }

    public AudioPlayerViewAttachment(Context context) {
        this(context, null);
    }

    public AudioPlayerViewAttachment(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mParentView = LayoutInflater.from(mContext).inflate(R.layout.view_audio_player_2, null);
        addView(mParentView);

        mUPMediaPlayerManager = new AudioPlayer(mContext);

        loadViewLayout();
        setListener();
    }

    private void loadViewLayout() {
        mControlLayout = mParentView.findViewById(R.id.control_layout);
        mPlayBtn = (ImageView) mParentView.findViewById(R.id.play_btn);
        mTimeText = (TextView) mParentView.findViewById(R.id.time);
    }

    private void setListener() {
        mControlLayout.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        mUPMediaPlayerManager.setPlayerCallback(new AudioPlayer.PlayerCallback() {
            @Override
            public void onPrepared() {
                // Re-enables the tap targets that onClick disabled while the clip was loading, and
                // shows the pause icon.
                mPlayBtn.setEnabled(true);
                mControlLayout.setEnabled(true);
                mPlayBtn.setImageResource(R.drawable.pause);
            }

            @Override
            public void onPrepared(View v) {

            }

            @Override
            public void onStop() {
                // Returns to STOP and resets the label to the total length, read as milliseconds:
                // 180000 shows 03'00''.
                setStatus(STATUS_STOP);
                mTimeText.setText(String.format("%02d'%02d''", mDuration / 1000 / 60, mDuration / 1000 % 60));
            }

            @Override
            public void onStop(View v) {

            }

            @Override
            public void updatePlayTime(PlayerInfo info) {

            }

            @Override
            public void updateCurrentPosition(int duration) {
                // Position over total, both in milliseconds: 65000 of 180000 reads
                // 01'05''/03'00''.
                mTimeText.setText(String.format("%02d'%02d''/%02d'%02d''", duration / 1000 / 60, duration / 1000 % 60, mDuration / 1000/60, mDuration/1000%60));
            }

            @Override
            public void updateSeekBarProgress(int duration, int max) {

            }

            @Override
            public void onDownload() {

            }

            @Override
            public void onDownloadFinished() {

            }
        });
    }

    private void setStatus(int status) {
        this.mStatus = status;
        switch (status) {
            case STATUS_STOP:
                mPlayBtn.setImageResource(R.drawable.play);
                break;
            case STATUS_PLAYING:
                // onPlay fires before playback starts, since onClick sets PLAYING ahead of calling
                // play.
                if (mListener != null) {
                    mListener.onPlay();
                }
                mPlayBtn.setImageResource(R.drawable.pause);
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
                // Disabling both targets until onPrepared keeps a second tap from acting while the
                // clip loads; a tap while PLAYING stops playback instead.
                if (mStatus == STATUS_STOP) {
                    mPlayBtn.setEnabled(false);
                    mControlLayout.setEnabled(false);
                    setStatus(STATUS_PLAYING);
                    mUPMediaPlayerManager.play(mAudioPath);
                } else {
                    setStatus(STATUS_STOP);
                    mUPMediaPlayerManager.stop();
                }
                break;
        }
    }

    public void setAudioPath(String audioPath) {
        this.mAudioPath = audioPath;
        // audioPath must not be null, because startsWith is called on it; remote paths are stored
        // but leave duration and label untouched, and the two-argument overload sets both for
        // them.
        if (audioPath.startsWith("https://") || audioPath.startsWith("http://")) {
            NoOpLogger.debug("audiodev","this method is used for local audio!");
            return;
        }

        mDuration = mUPMediaPlayerManager.getFileDuration(audioPath);
        mTimeText.setText(String.format("%02d'%02d''", mDuration / 1000 / 60, mDuration / 1000 % 60));
    }

    /**
     * Takes the length from the caller and changes neither the status nor the icon.
     */
    public void setAudioPath(String audioUrl, int duration) {
        this.mAudioPath = audioUrl;
        this.mDuration = duration;
        mTimeText.setText(String.format("%02d'%02d''", duration / 1000 / 60, mDuration / 1000 % 60));
    }

    public void stop() {
        // Stops the player only if it is playing and leaves mStatus alone; here status and label
        // change only if the player reports onStop.
        if (mUPMediaPlayerManager.isPlaying()) {
            mUPMediaPlayerManager.stop();
        }
    }
}
