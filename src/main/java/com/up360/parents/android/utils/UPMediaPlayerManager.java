/*
 * Wraps Android's MediaPlayer to play one audio URL or a list of URLs in sequence, keeping a
 * PLAY/PAUSE/STOP state and pushing progress to an IUPPlayerListener. Each start builds a fresh
 * MediaPlayer. onPrepared then applies any pending seek, starts playback and begins a 100 ms
 * polling loop that reports position until the player is released. For lists, mPlayIndex tracks
 * the current item and onCompletion advances it, carrying the elapsed time in mPreviousPosition so
 * progress runs across all items. The getDuration helpers open a temporary player to read a local
 * file's length.
 */
package com.up360.parents.android.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.up360.parents.android.bean.PlayerInfo;

import java.io.IOException;
import java.util.ArrayList;

/*
 * 音频播放器管理类，维护三种状态 【播放，暂停，停止】 可以播放单条音频和多条音频
 */
public class UPMediaPlayerManager implements OnBufferingUpdateListener,
		OnCompletionListener, OnPreparedListener, OnErrorListener,
		OnSeekCompleteListener {

	public enum State {
		PLAY, PAUSE, STOP
	}

	private Context mContext;

	// 刷新进度条间隔时间
	private final Long TIMER_PERIOD = 100l;

	private final int AUDIOS_PLAY_START = 0;
	private final int AUDIOS_PLAY_STOP = -1;

	/**
	 * Index into mUrls of the item playing. AUDIOS_PLAY_STOP (-1) means no list is active, as
	 * after single-URL playback or once a list ends.
	 */
	private int mPlayIndex = -1;

	private ArrayList<String> mUrls;
	private MediaPlayer mMediaPlayer;
	private IUPPlayerListener mPlayerListener;
	private PlayerInfo mPlayerInfo;

	private View mView = null;

	private int mSeek;
	private IUPlayerCompleteListener iuPlayerCompleteListener;

	public UPMediaPlayerManager(Context context) {
		this.mContext = context;
	}

	Handler handler_delay = new Handler();

	private int mPreviousPosition = 0;

	/**
	 * Polling loop started from onPrepared. It reposts itself every TIMER_PERIOD ms and ends on
	 * the first tick that finds mMediaPlayer null, as stop() leaves it.
	 */
	Runnable updateThread = new Runnable() {

		@Override
		public void run() {

			if (mMediaPlayer != null) {
				if (mPlayIndex == AUDIOS_PLAY_STOP) {
					int position = mMediaPlayer.getCurrentPosition();

					mPlayerInfo = formatAudioTime(position);
					mPlayerInfo.setCurrentPosition(position);
					if (mPlayerListener != null) {
						mPlayerListener.updateCurrentPosition(position);
					}
				} else {
					int timeOffset = mMediaPlayer.getCurrentPosition();
					if (mPlayIndex == AUDIOS_PLAY_START) {

						mPlayerInfo = formatAudioTime(timeOffset);
						mPlayerInfo.setCurrentPosition(timeOffset);
						if (mPlayerListener != null) {
							mPlayerListener.updateCurrentPosition(timeOffset);
						}
					} else {
						// Later list items add the elapsed time of earlier items. Example: the
						// first clip last reported 3000 ms and the second player is at 500 ms, so
						// 3500 is reported.
						int position = mPreviousPosition + timeOffset;
						mPlayerInfo = formatAudioTime(position);
						mPlayerInfo.setCurrentPosition(position);
						if (mPlayerListener != null) {
							mPlayerListener.updateCurrentPosition(position);
						}
					}
				}
				if (mPlayerListener != null) {
					mPlayerListener.updatePlayTime(mPlayerInfo);
				}
				handler_delay.postDelayed(updateThread, TIMER_PERIOD);
			} else
				log("mediaPlayer is null");

		}
	};

	private State mPlayState = State.STOP;

	public void Download() {
		if (mPlayerListener != null)
			mPlayerListener.onDownload();
	}

	public void DownloadFinished() {
		if (mPlayerListener != null)
			mPlayerListener.onDownloadFinished();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mPlayerListener != null) {
			if (mView != null) {
				mPlayerListener.onPrepared(mView);
			} else {
				mPlayerListener.onPrepared();
			}
		}
		// The progress loop starts only once preparation is done, so getCurrentPosition is read
		// from a ready player.
		handler_delay.post(updateThread);
		// A pending seek from seekTo or the four-argument play is applied once and cleared, so the
		// next prepared item starts from 0.
		if (mSeek > 0) {
			mp.seekTo(mSeek);
			mSeek = 0;
		}
		mp.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.stop();
		mp.release();
		stop();
		log("onCompletion " + mPlayIndex);
		if (iuPlayerCompleteListener != null) {
			iuPlayerCompleteListener.onPlayComplete();
		}
		// A non-negative index means a list is playing, so this advances to the next item instead
		// of stopping.
		if (mPlayIndex >= 0) {
			mPlayIndex++;
			if (mPlayIndex < mUrls.size()) {
				// mPlayerInfo holds the last cumulative position the loop reported, which becomes
				// the offset for the next item.
				mPreviousPosition = mPlayerInfo != null ? mPlayerInfo
						.getCurrentPosition() : 0;
				// If paused in the meantime, the next item is not loaded. mMediaPlayer stays null,
				// so resume() later loads mUrls at the new index.
				if (!isPause()) {
					playAsync(mUrls.get(mPlayIndex));
				}
			} else {
				// Past the last item: the index and offset are reset so a later single-URL play
				// reports raw positions.
				this.mPlayState = State.STOP;
				mPlayIndex = AUDIOS_PLAY_STOP;
				mPreviousPosition = 0;
				if (mPlayerListener != null) {
					if (mView != null) {
						mPlayerListener.onStop(mView);
					} else {
						mPlayerListener.onStop();
					}
				}
			}
		} else {
			this.mPlayState = State.STOP;
			if (mPlayerListener != null) {
				if (mView != null) {
					mPlayerListener.onStop(mView);
				} else {
					mPlayerListener.onStop();
				}
			}
		}
		log("mPlayState = " + mPlayState);
	}

	/*
	 * 返回当前播放状态
	 */
	public boolean isPlaying() {
		UPUtility.loge("jimwind", "isPlaying " + (mPlayState == State.PLAY));
		// With a list, mPlayState is used, so the manager still reads as playing while the next
		// item is preparing. Otherwise the player is asked directly.
		if (mUrls != null && mUrls.size() > 0) {
			return mPlayState == State.PLAY;
		} else {
			if (mMediaPlayer != null)
				return mMediaPlayer.isPlaying();
			else
				return false;
		}
	}

	public boolean isPause() {
		UPUtility.loge("jimwind", "isPause " + (mPlayState == State.PAUSE));
		return mPlayState == State.PAUSE;
	}

	/*
	 * 播放多个音频，根据索引播放
	 */
	public void play(ArrayList<String> audios) {
		// An empty or null list returns without touching the current state.
		if (audios == null || audios.size() == 0) {
			return;
		}
		mPreviousPosition = 0;
		mUrls = audios;
		mPlayIndex = AUDIOS_PLAY_START;
		mPlayState = State.PLAY;
		playAsync(mUrls.get(mPlayIndex));
	}

	/**
	 * Does not load the item at position. If a player exists, it is sought at once and
	 * onSeekComplete restarts it. Otherwise mSeek waits for the next onPrepared.
	 */
	public void seekTo(ArrayList<String> audios, int position, int seekTo,
			int previousPosition) {
		if (audios == null || audios.size() == 0 || position >= audios.size()) {
			return;
		}
		mUrls = audios;
		mPlayIndex = position;
		mPlayState = State.PLAY;
		this.mSeek = seekTo;
		this.mPreviousPosition = previousPosition;
		if (mSeek > 0) {
			if (mMediaPlayer != null) {
				Log.e("WST", "MediaPlayer.mSeek === " + mSeek);
				mMediaPlayer.seekTo(mSeek);
				mSeek = 0;
			}
		}

	}

	/*
	 * 播放单条音频
	 */
	public void play(String audioUrl) {
		// Uses MediaPlayer.create, which prepares synchronously; it returns null on failure,
		// reported as onStop(). No error listener is attached on this path. The player is already
		// prepared, so onPrepared never fires by itself and is called here to start it.
		if (TextUtils.isEmpty(audioUrl)) {
			return;
		}
		if (mUrls != null) {
			mUrls.clear();
		}
		stop();
		mMediaPlayer = MediaPlayer.create(mContext, Uri.parse(audioUrl));
		if (mMediaPlayer != null) {
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			onPrepared(mMediaPlayer);
		} else {
			if (mPlayerListener != null) {
				mPlayerListener.onStop();
			}
		}
	}

	/*
	 * 播放多个音频 position 播放索引
	 */
	public void play(ArrayList<String> audios, int position, int seekTo,
			int previousPosition) {
		// seekTo is in ms within the item at position. previousPosition is the cumulative time of
		// the items before it, used by the progress loop.
		if (audios == null || audios.size() == 0 || position >= audios.size()) {
			return;
		}
		mUrls = audios;
		mPreviousPosition = 0;
		mPlayIndex = position;
		mPlayState = State.PLAY;
		this.mSeek = seekTo;
		this.mPreviousPosition = previousPosition;
		playAsync(mUrls.get(mPlayIndex));
	}

	/**
	 * 播放单条音频 支持异步http播放
	 */
	public void playAsync(String audioUrl) {
		log("url === " + audioUrl);
		if (TextUtils.isEmpty(audioUrl)) {
			return;
		}
		if (mMediaPlayer != null) {
			// The old player is released before a new one replaces it, so each playAsync uses a
			// fresh instance.
			mMediaPlayer.release();
		}
		// Cleared here, so the two-argument overload must set its view after this call.
		// Preparation is asynchronous, so the view is in place before onPrepared runs.
		mView = null;// 清空已有的view
		try {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.setOnSeekCompleteListener(this);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setDataSource(audioUrl);
			mMediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtil.show(mContext, "音频文件不存在");
		}
	}

	public View getView() {
		return mView;
	}

	public void playAsync(String audioUrl, View view) {
		playAsync(audioUrl);
		this.mView = view;
	}

	/**
	 * Public stop: releases the player, sets STOP and notifies the listener. The private stop()
	 * only releases.
	 */
	public void Stop() {
		stop();
		this.mPlayState = State.STOP;
		if (mPlayerListener != null) {
			if (mView != null) {
				mPlayerListener.onStop(mView);
			} else {
				mPlayerListener.onStop();
			}
		}
	}

	private void stop() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/*
	 * 暂停
	 */
	public void pause() {
		if (mMediaPlayer != null) {
			mMediaPlayer.pause();
		}
		// Set even without a player, so onCompletion will not start the next list item.
		this.mPlayState = State.PAUSE;
	}

	/*
	 * 恢复播放
	 */
	public void resume() {
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
		} else if (isPause()) {
			playAsync(mUrls.get(mPlayIndex));
		}
		this.mPlayState = State.PLAY;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		ToastUtil.showShortToast(mContext, "音频加载失败");
		log("play error" + "(" + what + "," + extra + ")");
		// Returning false makes MediaPlayer call onCompletion, so a failed list item moves on to
		// the next one.
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// Playback restarts after every completed seek, even if the player was paused.
		mp.start();
	}

	public void setUPPlayerListener(IUPPlayerListener listener) {
		this.mPlayerListener = listener;
	}

	public interface IUPPlayerListener {
		void updatePlayTime(PlayerInfo playerInfo);

		void updateCurrentPosition(int progress);

		void updateSeekBarProgress(int progress, int type);

		default void onPrepared(View view) {
		}

		void onPrepared();

		default void onStop(View view) {
		}

		void onStop();

		void onDownload();

		void onDownloadFinished();

		/** Playback began; nothing calls it yet. */
		default void onStart() {
		}
	}

	/**
	 * Converts ms to whole minutes and seconds, dropping the remainder. Example: 125000 ms gives
	 * 125 s, so 2 min 5 s. The duration comes from the stored field, not from the player.
	 */
	public PlayerInfo formatAudioTime(int times) {
		PlayerInfo playerInfo = new PlayerInfo();
		int second = times / 1000;
		int minute = second / 60;
		second = second % 60;
		playerInfo.setMinute(minute);
		playerInfo.setSecond(second);
		playerInfo.setDuration(getDuration());
		return playerInfo;
	}

	/**
	 * Total length in ms. Stays 0 until setDuration is called, since no player callback sets it.
	 */
	private int duration;

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * 获取本地播放文件总时长
	 *
	 * @param audioUrl 本地音频地址
	 */
	public int getDuration(String audioUrl) {
		// Only local files pass the existence check. The temporary player is prepared
		// synchronously and released straight after; 0 is returned if it cannot be created.
		if (TextUtils.isEmpty(audioUrl)) {
			return 0;
		} else {
			if (!FileUtil.fileExists(audioUrl)) {
				Log.e("jimwind", "getDuration file not exist " + audioUrl);
				return 0;
			}
			int duration = 0;
			MediaPlayer tempAudioMediaPlayer = MediaPlayer.create(mContext,
					Uri.parse(audioUrl));
			if (tempAudioMediaPlayer != null) {
				duration = tempAudioMediaPlayer.getDuration();
				tempAudioMediaPlayer.stop();
				tempAudioMediaPlayer.release();
			}
			return duration;
		}
	}

	/**
	 * Same as the instance version, but takes the Context as an argument, so it needs no manager.
	 */
	public static int getDuration(Context context, String audioUrl) {
		UPUtility.loge("jimwind", "getDuration audioUrl = " + audioUrl);
		if (TextUtils.isEmpty(audioUrl)) {
			return 0;
		} else {
			if (!FileUtil.fileExists(audioUrl)) {
				Log.e("jimwind", "getDuration file not exist " + audioUrl);
				return 0;
			}
			int duration = 0;
			MediaPlayer tempAudioMediaPlayer = MediaPlayer.create(context,
					Uri.parse(audioUrl));
			if (tempAudioMediaPlayer != null) {
				duration = tempAudioMediaPlayer.getDuration();
				tempAudioMediaPlayer.stop();
				tempAudioMediaPlayer.release();
			}
			UPUtility.loge("jimwind", "duration " + duration);
			return duration;
		}
	}

	public interface IUPlayerCompleteListener {
		void onPlayComplete();
	}

	public void setIuPlayerCompleteListener(
			IUPlayerCompleteListener iuPlayerCompleteListener) {
		this.iuPlayerCompleteListener = iuPlayerCompleteListener;
	}

	private void log(String msg) {
	}

}
