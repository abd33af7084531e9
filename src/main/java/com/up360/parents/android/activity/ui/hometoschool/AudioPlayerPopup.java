/*
 * Plays one audio URL in a full-screen popup with a play/pause toggle, a countdown of the
 * remaining time and a playing animation. play() shows the popup and starts playback; AudioPlayer
 * callbacks update the countdown and put the controls back to the stopped state when playback
 * ends. Every dismissal goes through close(), so the player is stopped whenever the popup goes
 * away.
 */
package com.up360.parents.android.activity.ui.hometoschool;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.PlayerInfo;

import unnamed.AudioPlayer;
import unnamed.Logger;

public class AudioPlayerPopup extends PopupWindow implements View.OnClickListener{

	public AudioPlayer mUPMediaPlayerManager;
	public View mControlLayout;
	public ImageView mPlayBtn;
	public TextView mTimeText;
	public final int STATUS_STOP = 1;
	public final int STATUS_PLAYING = 2;
	/**
	 * Decides whether a tap on the play button starts or stops playback.
	 */
	public int mStatus = STATUS_STOP;
	public String mAudioUrl;
	public int mDuration;
	public Context mContext;
	public View mParentView;
	public ImageView close,ivAnimation;
	public AnimationDrawable adPlay;

	public AudioPlayerPopup(View parentView, Context context) {
		super(context);
		this.mParentView = parentView;
		mContext = context;
        mUPMediaPlayerManager = new AudioPlayer(context);
		initView();
		setListener();
	}

	private void initView() {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(
                R.layout.activity_ui_hometoschool_audioplayer_popup,
                null);
		setContentView(view);
		this.setFocusable(true);
		// A background drawable lets the popup close on an outside touch or the back key.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mControlLayout = view.findViewById(R.id.control_layout);
        close=(ImageView)view.findViewById(R.id.close);
        mTimeText = (TextView) view.findViewById(R.id.time);
        mPlayBtn = (ImageView) view.findViewById(R.id.play_btn);
		ivAnimation=(ImageView)view.findViewById(R.id.animation);
	}

	private void setListener() {
        mUPMediaPlayerManager.setPlayListener(new AudioPlayer.PlayListener() {

			@Override
			public void updateSeekBarProgress(int cacheProgress, int currentProgress) {
				
			}

			@Override
			public void updateCurrentPosition(int curPositin) {
                // Shows the remaining time; with mDuration 75000 and a position of 10000, 65
                // seconds remain, shown as 01'05''.
                mTimeText.setText(String.format("%02d'%02d''", (mDuration - curPositin) / 1000 / 60, (mDuration - curPositin) / 1000 % 60));
			}

			@Override
			public void onStop() {
				setStatus(STATUS_STOP);
                // When playback stops, the full length is shown again.
                mTimeText.setText(String.format("%02d'%02d''", mDuration / 1000 / 60, mDuration / 1000 % 60));
			}

			@Override
			public void onStop(View view) {
				
			}

			@Override
			public void onPrepared() {
				
			}

			@Override
			public void onPrepared(View view) {
				
			}

			@Override
			public void onDownload() {
				
			}

			@Override
			public void onDownloadFinished() {
				
			}

			@Override
			public void updatePlayTime(PlayerInfo info) {
				
			}

		});
		close.setOnClickListener(this);
		mPlayBtn.setOnClickListener(this);
	}

	private void setStatus(int status) {
		mStatus = status;
		switch (status) {
		case STATUS_STOP:
			mPlayBtn.setImageResource(R.drawable.h2s_play);
			ivAnimation.setImageResource(R.drawable.h2s_audio_show_view);
			mControlLayout.setBackgroundResource(R.drawable.two_semi_circle_green_light_solid);
			mTimeText.setTextColor(mContext.getResources().getColor(R.color.up360_main_color));
			// adPlay is still null until the popup has played once.
			if(adPlay!=null){
				adPlay.stop();
			}
			break;
		case STATUS_PLAYING:
			mPlayBtn.setImageResource(R.drawable.h2s_pause);
			mControlLayout.setBackgroundResource(R.drawable.two_semi_circle_yellow_stroke);
			mTimeText.setTextColor(mContext.getResources().getColor(R.color.text_yellow));
			ivAnimation.setImageResource(R.drawable.audio_play_animation);
			// The frame animation is kept in adPlay so the stop state can halt it.
			adPlay=(AnimationDrawable)ivAnimation.getDrawable();
	        adPlay.start();
			break;
		default:
			break;
		}
	}

	/**
	 * 关闭播放
	 */
	public void close(){
		setStatus(STATUS_STOP);
        mUPMediaPlayerManager.stop();
		// Calls the parent's dismiss directly, because this class's dismiss() calls close() and
		// calling it here would recurse.
		super.dismiss();
	}

	@Override
	public void dismiss() {
		// Every dismissal, including the back key and outside touches, stops playback through
		// close().
		close();
	}

	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.close:
			setStatus(STATUS_STOP);
            mUPMediaPlayerManager.stop();
			// dismiss() runs close(), which repeats the stop before hiding the popup.
			dismiss();
			break;
		case R.id.play_btn:
			// Starting again always plays mAudioUrl from the start.
			if(mStatus==STATUS_STOP){
				setStatus(STATUS_PLAYING);
                mUPMediaPlayerManager.play(mAudioUrl);
			}else{
				setStatus(STATUS_STOP);
                mUPMediaPlayerManager.stop();
			}
			break;
		default:
			break;
		}
	}

	public void play(String audioUrl, int duration) {
		this.showAtLocation(this.mParentView, Gravity.CENTER, 0, 0);
		Logger.debug(audioUrl + "------play---------" + duration);

		mAudioUrl = audioUrl;
		// The callbacks read mDuration, so it has to be set before playback starts.
		mDuration = duration;

		setStatus(STATUS_PLAYING);

        mUPMediaPlayerManager.play(audioUrl);
	}

}
