/*
 * Wraps one recorded or remote audio clip in a play button, a re-record button and a time label,
 * driven by a four-state status field. setAudioPath or setAudioUrl load the clip and its length
 * and move to STOP. Taps on the play button then start or stop the AudioPlayer, whose callbacks
 * update the elapsed time and return the view to STOP when playback ends. Entering RECORDING only
 * changes the button image and tells the AudioPlayerListener through onRecordStart, and an empty
 * path makes a play tap call onNeedRecord instead.
 */
package com.up360.parents.android.activity.ui.homework2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.PlayerInfo;

import unnamed.AudioPlayer;
import unnamed.ToastUtils;

/**
 * 通用录音控制界面1
 */

public class AudioPlayerView extends RelativeLayout implements View.OnClickListener {

    public TextView mPlayerBtn;
    public TextView mReRecordBtn;
    public TextView mTimeText;
    /**
     * Status values for mStatus; setStatus changes mStatus and the play button image together.
     */
    public final int STATUS_NONE = 1;
    public final int STATUS_RECORDING = 2;
    public final int STATUS_STOP = 3;
    public final int STATUS_PLAYING = 4;

    public int mStatus = STATUS_NONE;
    public String mAudioPath = "";
    public int mDuration = 0;
    /**
     * Total length formatted as mm'ss'', shared by setAudioPath, setAudioUrl and the player
     * callbacks; it stays empty until a clip is set.
     */
    public String mDurationShow = "";
    public Context mContext;
    public View mParentView;

    public AudioPlayerListener mListener;
    public AudioPlayer mUPMediaPlayerManager;

    /**
     * onRecordStart and onPlay fire from setStatus on entering RECORDING and PLAYING, and
     * onNeedRecord fires when play is tapped with no clip.
     */
    public interface AudioPlayerListener {
        void onRecordStart();
        void onPlay();
        void onNeedRecord();
    }

    public void setListener(AudioPlayerListener listener) {
        this.mListener = listener;
    }

    public AudioPlayerView(Context context) {
        this(context, null);
    }

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mParentView = LayoutInflater.from(mContext).inflate(R.layout.view_audio_player_1, null);
        addView(mParentView);

        // The inflated view has no params of its own until addView gives it the container's
        // defaults, so the size is adjusted afterwards: full width, height from content.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mParentView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(layoutParams);
        // The player must exist before setListener runs, because that method registers its
        // callback.
        mUPMediaPlayerManager = new AudioPlayer(mContext);
        loadViewLayout();
        setListener();
    }

    private void loadViewLayout() {
        mPlayerBtn = (TextView) mParentView.findViewById(R.id.play_btn);
        mReRecordBtn = (TextView) mParentView.findViewById(R.id.rerecord);
        mTimeText = (TextView) mParentView.findViewById(R.id.time);
    }

    private void setListener() {
        mPlayerBtn.setOnClickListener(this);
        mReRecordBtn.setOnClickListener(this);
        mUPMediaPlayerManager.setPlayerCallback(new AudioPlayer.PlayerCallback() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onPrepared(View v) {

            }

            // When playback ends, the label goes back to the total length and the status returns
            // to STOP, so the next tap plays again.
            @Override
            public void onStop() {
                mTimeText.setText(mDurationShow);
                setStatus(STATUS_STOP);
            }

            @Override
            public void onStop(View v) {

            }

            @Override
            public void updatePlayTime(PlayerInfo info) {
                // Shows elapsed over total; minute 1 and second 5 with a total of 02'30'' reads
                // 01'05''/02'30''.
                mTimeText.setText(String.format("%02d'%02d''/%s", info.getMinute(), info.getSecond(), mDurationShow));
            }

            @Override
            public void updateCurrentPosition(int duration) {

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

    /**
     * Stores the status first, then sets the image; the listener is told after the RECORDING image
     * is set but before the PLAYING one.
     */
    private void setStatus(int status) {
        this.mStatus = status;
        switch (status) {
            case STATUS_NONE:
                mPlayerBtn.setBackgroundResource(R.drawable.record_offline);
                break;
            case STATUS_STOP:
                mPlayerBtn.setBackgroundResource(R.drawable.play_ready);
                break;
            case STATUS_RECORDING:
                mPlayerBtn.setBackgroundResource(R.drawable.recording_offline);
                if (mListener != null) {
                    mListener.onRecordStart();
                }
                break;
            case STATUS_PLAYING:
                if (mListener != null) {
                    mListener.onPlay();
                }
                mPlayerBtn.setBackgroundResource(R.drawable.record_playing);
                break;
        }
    }

    public int getDuration() {
        return mDuration;
    }

    /**
     * Reflects mStatus, not the player itself.
     */
    public boolean isPlaying() {
        return STATUS_PLAYING == mStatus;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_btn:
                // An empty path asks the host for a recording and touches neither the player nor
                // the status.
                if (TextUtils.isEmpty(mAudioPath)) {
                    if (mListener != null) {
                        mListener.onNeedRecord();
                    }
                } else {
                    // Only STOP starts playback; from PLAYING, RECORDING or NONE a tap stops the
                    // player and lands in STOP.
                    if (mStatus == STATUS_STOP) {
                        mUPMediaPlayerManager.play(mAudioPath);
                        setStatus(STATUS_PLAYING);
                    } else {
                        mUPMediaPlayerManager.stop();
                        setStatus(STATUS_STOP);
                    }
                }
                break;
            case R.id.rerecord:
                // Any playback is stopped first; entering RECORDING then only informs the listener
                // through onRecordStart.
                if (mUPMediaPlayerManager.isPlaying()) {
                    mUPMediaPlayerManager.stop();
                }
                setStatus(STATUS_RECORDING);
                break;
        }
    }

    /**
     * An empty or null argument clears mAudioPath and resets to NONE.
     */
    public void setAudioPath(String audioPath) {
        if (!TextUtils.isEmpty(audioPath)) {
            mReRecordBtn.setVisibility(View.VISIBLE);
        } else {
            mReRecordBtn.setVisibility(View.GONE);
            this.mAudioPath = "";
            setStatus(STATUS_NONE);
            return;
        }
        this.mAudioPath = audioPath;
        // A remote path stays stored, but duration, label and status keep their old values, so a
        // play tap reaches play only if the status already is STOP and otherwise just lands in
        // STOP.
        if (audioPath.startsWith("http")) {
            ToastUtils.showToast(mContext, "当前方法只适用于本地音频，在线音频请调用setAudioUrl(String audioUrl, int duration)");
            return;
        }
        mDuration = mUPMediaPlayerManager.getFileDuration(audioPath);
        // Duration is treated as milliseconds: 125000 becomes 02'05''.
        mDurationShow = String.format("%02d'%02d''", mDuration / 1000 / 60, mDuration / 1000 % 60);
        mTimeText.setText(mDurationShow);
        setStatus(STATUS_STOP);
    }

    /**
     * Takes the length from the caller instead of reading a file and always ends in STOP; with an
     * empty url a play tap still goes to onNeedRecord, because the path check comes first.
     */
    public void setAudioUrl(String audioUrl, int duration) {
        this.mAudioPath = audioUrl;
        this.mDuration = duration;
        mDurationShow = String.format("%02d'%02d''", duration / 1000 / 60, mDuration / 1000 % 60);
        mTimeText.setText(mDurationShow);
        setStatus(STATUS_STOP);
        if (!TextUtils.isEmpty(audioUrl)) {
            mReRecordBtn.setVisibility(View.VISIBLE);
        } else {
            mReRecordBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Only switches to RECORDING and fires onRecordStart; unlike the re-record tap, it does not
     * stop the player first.
     */
    public void startRecord() {
        setStatus(STATUS_RECORDING);
    }

    /**
     * Stops the player and sets STOP directly, without waiting for the player's onStop callback.
     */
    public void stop() {
        mUPMediaPlayerManager.stop();
        setStatus(STATUS_STOP);
    }
}
