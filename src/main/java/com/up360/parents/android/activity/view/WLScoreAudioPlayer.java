/*
 * Shows a play button over a progress bar and drives an AudioPlayer that plays one or more clips
 * in sequence. Clicking while audio plays stops it; otherwise the click goes to
 * AudioPlayerListener.onPlayClick, and starting is left to the owner calling play(). AudioPlayer
 * callbacks flow back here: preparation switches to the pause image and reports onStart, position
 * updates move the bar, and stopping resets the image and bar and reports onStop.
 */
package com.up360.parents.android.activity.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.PlayerInfo;

import java.util.ArrayList;

import unnamed.AudioPlayer;

/**
 * 带进度条的评分音频播放器
 */
public class WLScoreAudioPlayer extends RelativeLayout{

	public View mParentView;
	public ImageView mPlay;
	public ProgressBar mProgress;
	public AudioPlayer mMediaPlayerManager;
    public AudioPlayerListener mListener;
    public Activity mActivity;
    public ArrayList<String> mAudios;

    public WLScoreAudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The Activity is kept only so play() can skip starting once it is finishing.
        if(context instanceof Activity){
            mActivity = (Activity)context;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        mParentView = inflater.inflate(R.layout.view_score_audioplayer_wl, null);
        mProgress = (ProgressBar) mParentView.findViewById(R.id.progress);
        mPlay = (ImageView) mParentView.findViewById(R.id.play);

        addView(mParentView);
        // 设置组件大小属性
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mParentView.getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(layoutParams);

        mMediaPlayerManager = new AudioPlayer(context);
        loadViewLayout();
        setListener();
    }

    private void loadViewLayout() {

    }

    /**
	 * 设置监听事件
	 */
	private void setListener() {

        // 正在播放时点击停止，否则交给外部监听处理
        mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mMediaPlayerManager.isPlaying()){
                    mMediaPlayerManager.stop();
                } else {
                    if(mListener != null){
                        mListener.onPlayClick(v);
                    }
                }
            }
        });

        mMediaPlayerManager.setPlayerListener(new AudioPlayer.PlayerListener() {
            @Override
            public void updateCurrentPosition(int duration) {

            }

            @Override
            public void updateSeekBarProgress(int secondaryProgress, int duration) {

            }

            @Override
            public void onStop(View v) {

            }

            @Override
            public void onDownload() {

            }

            @Override
            public void onDownloadFinished() {

            }

            @Override
            public void onStop() {
                mPlay.setImageResource(R.drawable.rm_score_play);
                mProgress.setProgress(0);
                if(mListener != null){
                    mListener.onStop();
                }
            }

            @Override
            public void updatePlayTime(PlayerInfo playerInfo) {
                // The position is capped at the bar's max, which is the summed clip durations set
                // in play().
                if(playerInfo.getCurrentPosition() > mProgress.getMax()){
                    mProgress.setProgress(mProgress.getMax());
                } else {
                    mProgress.setProgress(playerInfo.getCurrentPosition());
                }
            }

            @Override
            public void onPrepared() {
                mPlay.setImageResource(R.drawable.rm_score_pause);
                if(mListener != null){
                    mListener.onStart();
                }
            }

            @Override
            public void onPrepared(View v) {

            }
        });
	}

    /**
     * 播放 多合一和单个播放
     */
    public void play(ArrayList<String> audios) {
        // Acts as a toggle: a call during playback only stops it.
        if(mMediaPlayerManager.isPlaying()){
            mMediaPlayerManager.stop();
        } else {
            // The bar's max is the sum of the clip durations reported by getDurationFromUrl. For
            // example, clips of 3000 and 4500 give 7500. A null or empty list leaves it at 0, but
            // play(audios) is still called.
            int maxDuration = 0;
            if(audios != null && audios.size() > 0){
                for (String audio : audios){
                    maxDuration += AudioPlayer.getDurationFromUrl(getContext(), audio);
                }
            }
            mProgress.setMax(maxDuration);
            if(mActivity != null){
                if(!mActivity.isFinishing()){
                    mMediaPlayerManager.play(audios);
                }
            } else {
                mMediaPlayerManager
                        .play(audios);
            }
        }
    }

	/**
	 * 停止播放
	 */
	public void stop() {
        if(mMediaPlayerManager.isPlaying()){
            mMediaPlayerManager.stop();
        }
	}

    public static interface AudioPlayerListener {
        public void onPlayClick(View v);
        public void onStart();
        public void onStop();
    }

    public void setListener(AudioPlayerListener listener){
        mListener = listener;
    }

}
