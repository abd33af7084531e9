/*
 * A button-only variant of the audio item: one TextView whose background swaps between a playing
 * and an idle drawable, with clicks forwarded to a listener. It does not implement
 * AudioPlayer.PlayerListener; onPrepared and onStop are plain methods that whoever starts playback
 * must call. play() reports the click twice, once with position and extra and once with this view
 * attached, so the receiver can switch this button's state later.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

public class AudioPlayerItemViewEx extends RelativeLayout implements View.OnClickListener {
    public View mParentView;
    public TextView mPlayBtn;
    public PlayerItemExActivityListener mActivityListener;
    public int mPosition;

    public int mExtra = 0;

    public int mTotalMillisecond = 0;

    /**
     * Drawn by onPrepared while playing; mPlayBtnNormalImage is drawn by onStop when idle.
     */
    public int mPlayBtnPlayImage = R.drawable.voice_palyer_img;
    public int mPlayBtnNormalImage = R.drawable.audio_player_stop;

    public AudioPlayerItemViewEx(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mParentView = LayoutInflater.from(context).inflate(R.layout.view_audio_btn_player, null);
        this.addView(mParentView);
        loadViewLayout();
        setListener();
    }

    public AudioPlayerItemViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void loadViewLayout() {
        mPlayBtn = (TextView) mParentView.findViewById(R.id.play);
    }

    private void setAudioDuration(int minutes, int seconds) {

    }

    private void setListener() {
        mPlayBtn.setOnClickListener(this);
    }

    public void onPrepared() {
        mPlayBtn.setBackgroundResource(mPlayBtnPlayImage);
    }


    public void onStop() {
        mPlayBtn.setBackgroundResource(mPlayBtnNormalImage);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play:
                play();
                break;
            default:
                break;
        }
    }

    public void play() {
        log("mPosition=" + mPosition + "mExtra=" + mExtra);
        // Both callbacks fire on every click, onPlay first; a listener must be set, as it is used
        // without a null check.
        mActivityListener.onPlay(mPosition, mExtra);
        // Passes this view so the receiver can later call onPrepared or onStop on it.
        mActivityListener.onPlayWithView(mPosition, mExtra, AudioPlayerItemViewEx.this);
    }

    public void delete() {
        mActivityListener.onDelete(mPosition);
    }

    private void log(String string) {
    }

    public void setTotalMillisecond(int totalMillisecond, boolean isShowTime) {
        this.mTotalMillisecond = totalMillisecond;

        if (isShowTime) {
            setAudioDuration(totalMillisecond / 1000 / 60, totalMillisecond / 1000 % 60);
        }
    }

    public void setActivityListener(PlayerItemExActivityListener activityListener) {
        this.mActivityListener = activityListener;
    }

    public void setExtraInfo(int position, int extra) {
        this.mPosition = position;
        this.mExtra = extra;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public int getPosition() {
        return this.mPosition;
    }


    public int getExtra() {
        return this.mExtra;
    }

    public void setPlayButtonNormalImage(int playResId, int pauseResId) {
        mPlayBtnPlayImage = playResId;
        // Either id given as 0 falls back to its default drawable, e.g. (0, id) keeps the default
        // playing image.
        if (mPlayBtnPlayImage == 0) {
            mPlayBtnPlayImage = R.drawable.voice_palyer_img;
        }
        mPlayBtnNormalImage = pauseResId;
        if (mPlayBtnNormalImage == 0) {
            mPlayBtnNormalImage = R.drawable.audio_player_stop;
        }
        // The idle image is applied at once, so the button starts in its stopped look.
        mPlayBtn.setBackgroundResource(mPlayBtnNormalImage);
    }


    public interface PlayerItemExActivityListener {
        void onPlay(int position, int extra);

        void onPlayWithView(int position, int extra, AudioPlayerItemViewEx playItemView);

        void onDelete(int position);
    }
}
