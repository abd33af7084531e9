/*
 * Inline audio control that plays a file or URL when tapped and shows a minute'second'' countdown.
 * setAudioPath sets the path and the length and shows the total time; a tap toggles between
 * playing and stopped, and the controls stay disabled from the start of a play until AudioPlayer
 * reports onPrepared. The optional PlayListener is told each time playback starts.
 */
package com.up360.parents.android.activity.ui.hometoschool;

import android.annotation.SuppressLint;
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

public class AudioPlayerView extends LinearLayout implements View.OnClickListener {
	
	public View mControlLayout;
	public ImageView mPlayBtn;
	public TextView mTimeText;
	/**
	 * Called from setStatus each time playback starts.
	 */
	public PlayListener mListener;
	public final int STATUS_STOP = 1;
	public final int STATUS_PLAYING = 2;
	public int mStatus = STATUS_STOP;
	public String mAudioPath = ""; // 当前播放音频的路径
	/**
	 * Milliseconds, because every time string divides it by 1000 before splitting it into minutes
	 * and seconds.
	 */
	public int mDuration = 0; // 当前语音的时间 单位：毫秒
	public Context mContext;
	public View mParentView;

	public AudioPlayer mUPMediaPlayerManager;

    public interface PlayListener {
		public void onPlay();
	}

    public AudioPlayerView(Context context) {
		this(context, null);
	}

    @SuppressLint("InflateParams")
	public AudioPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Inflated without a parent and then added, so this layout becomes the view's only child.
		mParentView = LayoutInflater.from(context).inflate(R.layout.view_audio_player_3, null);
		addView(mParentView);
        mUPMediaPlayerManager = new AudioPlayer(context);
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
        mUPMediaPlayerManager.setPlayListener(new AudioPlayer.PlayListener() {

			@Override
			public void updateSeekBarProgress(int cacheProgress, int currentProgress) {
				
			}

			@Override
			public void updateCurrentPosition(int curPositin) {
				
				// Remaining time; with 30000 ms total at position 12000, 18 seconds remain, shown
				// as 00'18''.
				mTimeText.setText(String.format("%02d'%02d''", (mDuration - curPositin) / 1000 / 60, (mDuration - curPositin) / 1000 % 60));
				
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
			public void onPrepared() {
				// Turns the controls back on after onClick disabled them, once the player is
				// ready.
				mPlayBtn.setEnabled(true);
				mControlLayout.setEnabled(true);
				mPlayBtn.setImageResource(R.drawable.pause);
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
	}

	private void setStatus(int status) {
		mStatus = status;
		switch (status) {
		case STATUS_STOP:
			mPlayBtn.setImageResource(R.drawable.play);
			break;
		case STATUS_PLAYING:
			if (mListener != null) {
				// The listener runs before AudioPlayer.play is called.
				mListener.onPlay();
			}
			mPlayBtn.setImageResource(R.drawable.pause);
			break;
		default:
			break;
		}
	}
	
	public boolean isPlaying() {
		return STATUS_PLAYING == mStatus;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.play_btn:
		case R.id.control_layout:
			if (mStatus == STATUS_STOP) {
				// Disabling both controls blocks repeated taps until onPrepared turns them back
				// on.
				mPlayBtn.setEnabled(false);
				mControlLayout.setEnabled(false);
				setStatus(STATUS_PLAYING);
                mUPMediaPlayerManager.play(mAudioPath);
			} else  {
				setStatus(STATUS_STOP);
                mUPMediaPlayerManager.stop();
			}
			break;
		default:
			break;
		}
	}

	public void setAudioPath(String audioPath) {
		mAudioPath = audioPath;
		// For http or https paths, the duration and time text are not updated here; the
		// two-argument overload takes the length directly.
		if(mAudioPath.startsWith("https://") || mAudioPath.startsWith("http://")){
			NoOpLogger.debug("jimwind", "this method is used for local audio!");
		}else{
            // Reads the length from the local file through AudioPlayer.
            mDuration = mUPMediaPlayerManager.getDuration(audioPath);
            mTimeText.setText(String.format("%02d'%02d''", mDuration / 1000 / 60, mDuration / 1000 % 60));
		}
	}

	public void setAudioPath(String audioPath, int audioTime) {
		mAudioPath = audioPath;
		mDuration = audioTime;
		mTimeText.setText(String.format("%02d'%02d''", mDuration / 1000 / 60, mDuration / 1000 % 60));
	}

	public void stop() {
        // Only the player is stopped here; mStatus and the button are not changed.
        if (mUPMediaPlayerManager.isPlaying()) {
            mUPMediaPlayerManager.stop();
		}
	}

	public void setListener(PlayListener l) {
		mListener = l;
	}
}
