/*
 * Wraps a voice-clip player layout: a play/pause button with a loading spinner, optional delete
 * and re-record buttons, and one of two time displays chosen by XML attributes. Either a seek bar
 * with elapsed and total time, or a compact "elapsed/total" text pair. Playback itself happens
 * elsewhere: clicks are reported through OnVoicePlayListener, DeleteVoiceListener and
 * OnResetSoundRecordListener. The owner pushes durations, times and progress back in through
 * setVoiceDuartion, updatePlayTime and updateSeekBarProgress. The optional round progress ring
 * exists only after setPlayBtnLayoutPrams has run, so every ring-related call depends on that call
 * coming first.
 */
package com.up360.parents.android.activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

public class VoicePlayerView  extends RelativeLayout implements View.OnClickListener{

	/**
	 * Root of the inflated view_voice_player layout; every child view below is looked up from it.
	 */
	public View parentView;

	public Context context;

	public ImageView playButton;
	public RelativeLayout palyerLayout;
	public ImageView deleteImage;
	public RelativeLayout seekBarLayout;
	public TextView restetBtn;
	public TextView palyTimeText;
	public TextView voiceDurationText;
	public TextView palyTimeLeftText;
	public TextView voiceDurationLeftText;
	public ImageView loadingImage;
	/**
	 * Images used by playBtnSwitch for each button state; setButtonRes can replace them.
	 */
	public int playBtnNormalResId = R.drawable.voice_palyer_img;
	public int playBtnPauseResId = R.drawable.voice_palyer_pause_img;
	public int playBtnStopResId = R.drawable.voice_palyer_stop_img;

	public LinearLayout leftTimeLayout;
	public SeekBar seekBar;
	public int secondTotal = 0;
	public int minuteTotal = 0;
	public boolean isShowSeekbar = false;
	public boolean ishowDelete = false;
	public boolean isShowReset = false;
	public boolean isShowPlayTime = true;
	public boolean isCanPause = true;
	/**
	 * Resource id from the XML attributes; 0 means the layout's own play image is kept.
	 */
	public int playBtnDrawableId = 0;	
	public DeleteVoiceListener deleteVoiceListener;

	public OnSeekToListener onSeekToListener;
	public OnVoicePlayListener voicePlayListener;
	public OnResetSoundRecordListener onResetSoundRecordListener;
	public VoicePlayClickListener voicePlayClickListener;
	public static final int VOICE_PLAY = 0;
	public static final int VOICE_PAUSE = 1;
	/**
	 * Holds what the button currently offers: VOICE_PLAY means a click will start playback,
	 * VOICE_PAUSE means a click will pause or stop it.
	 */
	public int playBtnStatus = VOICE_PLAY;
	/**
	 * Set after a pause click and cleared after a play click, so the next play(...) call can tell
	 * a resume from a fresh start.
	 */
	public boolean isPause = false;
	public int widthScreen;
	public int heightScreen;
	public AttributeSet attrs;
	
	public RoundSeekBarView roundSeekBar;
	public boolean isShowRoundSeekBar = false;

	@SuppressLint("Recycle")
	public VoicePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.context = context;
		this.attrs = attrs;
		
		// Assumes the context is an Activity; the screen size is kept for the 720x1280 scaling in
		// setPlayBtnLayoutPrams.
		WindowManager windowManager = ((Activity)context).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		widthScreen =  display.getWidth();
		heightScreen = display.getHeight();
		
		LayoutInflater inflater = LayoutInflater.from(context);
		parentView = inflater.inflate(R.layout.view_voice_player, null);
		addView(parentView);

		// Attributes are read by index within the VoicePalyerStyle styleable, so these numbers
		// must follow the order of that styleable's declared attributes.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VoicePalyerStyle);
		ishowDelete = typedArray.getBoolean(2, false);
		isShowSeekbar = typedArray.getBoolean(6, false);
		isShowReset = typedArray.getBoolean(4, false);
		isShowPlayTime = typedArray.getBoolean(3, true);
		isCanPause = typedArray.getBoolean(0, true);
		isShowRoundSeekBar = typedArray.getBoolean(5, false);
		playBtnDrawableId = typedArray.getResourceId(1, 0);
		
		// The flags must be read before loadViewLayout, because it chooses which child views to
		// look up from them.
		loadViewLayout();
		setListener();
	}

	public VoicePlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("NewApi")
	private void loadViewLayout() {
		playButton = (ImageView) parentView.findViewById(R.id.voice_player_paly_btn);
		palyerLayout = (RelativeLayout) parentView.findViewById(R.id.voice_player_paly_layout);
		deleteImage = (ImageView) parentView.findViewById(R.id.voice_player_delete_btn);
		seekBarLayout = (RelativeLayout) parentView.findViewById(R.id.voice_player_seekbar_layout);
		restetBtn = (TextView) parentView.findViewById(R.id.voice_player_reset_btn);
		loadingImage = (ImageView) parentView.findViewById(R.id.voice_player_loading_img);
		// Only one group of time views is looked up, and the other group's fields stay null.
		// setTextSize checks for null for this reason.
		if(isShowSeekbar){
			palyTimeText = (TextView) parentView.findViewById(R.id.voice_player_time_text);
			voiceDurationText = (TextView) parentView.findViewById(R.id.voice_player_duration_text);
			seekBar = (SeekBar) parentView.findViewById(R.id.voice_player_time_seekbar);
			seekBarLayout.setVisibility(View.VISIBLE);
		} else {
			leftTimeLayout = (LinearLayout) parentView.findViewById(R.id.voice_player_time_left_layout);
			palyTimeLeftText = (TextView) parentView.findViewById(R.id.voice_player_time_left_text);
			voiceDurationLeftText = (TextView) parentView.findViewById(R.id.voice_player_duration_left_text);
			leftTimeLayout.setVisibility(View.VISIBLE);
			seekBarLayout.setVisibility(View.GONE);
			if(isShowPlayTime){
				leftTimeLayout.setVisibility(View.VISIBLE);
			} else {
				leftTimeLayout.setVisibility(View.GONE);
			}
		}
		
		// Any positive id from the attribute replaces the default play image before playBtnSwitch
		// or setButtonRes change it.
		if(playBtnDrawableId > 0){
			playButton.setImageBitmap(BitmapFactory.decodeResource(getResources(),playBtnDrawableId));
		}
		
		if (ishowDelete) {
			deleteImage.setVisibility(View.VISIBLE);
		} else {
			deleteImage.setVisibility(View.GONE);
		}
		if (isShowReset) {
			restetBtn.setVisibility(View.VISIBLE);
		} else {
			restetBtn.setVisibility(View.GONE);
		}

	}

	private void setListener() {
		playButton.setOnClickListener(this);
		deleteImage.setOnClickListener(this);
		restetBtn.setOnClickListener(this);
		
		if (isShowSeekbar) {
			seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
		}
	}

	/**
	 * 消失loading状态
	 */
	public void dimmisLoading() {
		loadingImage.setVisibility(View.GONE);
		loadingImage.clearAnimation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 播放
		case R.id.voice_player_paly_btn:
			// Starting: shows the spinner and switches to the pause or stop image. It then passes
			// the previous isPause to the listener before clearing it. Pausing does the reverse
			// and sets isPause afterwards.
			if (playBtnStatus == VOICE_PLAY) {
				showLoading();
				playBtnSwitch(VOICE_PAUSE);
				voicePlayListener.play(VOICE_PLAY, isPause);
				isPause = false;
				// The ring is hidden again by updateSeekBarProgress when playback ends (max == 0).
				if(isShowRoundSeekBar){
					roundSeekBar.setVisibility(View.VISIBLE);
				}
			} else {
				dimmisLoading();
				playBtnSwitch(VOICE_PLAY);
				voicePlayListener.play(VOICE_PAUSE, isPause);
				isPause = true;
			}

			break;
		// 删除
		case R.id.voice_player_delete_btn:
			deleteVoiceListener.onDelete();
			break;
		// 重录
		case R.id.voice_player_reset_btn:
			onResetSoundRecordListener.onReset();
			break;
		default:
			break;
		}
	}

	/**
	 * 切换播放按钮的显示状态
	 */
	@SuppressLint("NewApi")
	public void playBtnSwitch(int type) {
		switch (type) {
		case VOICE_PLAY:
			playButton.setImageResource(playBtnNormalResId);
			playBtnStatus = VOICE_PLAY;
			break;
		case VOICE_PAUSE:
			// When pausing is not allowed, the stop image is shown instead, but the status still
			// becomes VOICE_PAUSE.
			if (isCanPause) {
				playButton.setImageResource(playBtnPauseResId);
			} else {
				playButton.setImageResource(playBtnStopResId);
			}
			playBtnStatus = VOICE_PAUSE;
			break;
		default:
			break;
		}
	}

	/**
	 * 设置各状态下播放按钮图片
	 * @param normal
	 */
	public void setButtonRes(int normal, int pause, int stopPausel) {
		// A 0 argument keeps the current image for that state. The button is then reset to the
		// normal image without changing playBtnStatus.
		if (normal != 0) {
			playBtnNormalResId = normal;
		}
		if (pause != 0) {
			playBtnPauseResId = pause;
		}
		if (stopPausel != 0) {
			playBtnStopResId = stopPausel;
		}
		playButton.setImageResource(playBtnNormalResId);
	}

	/**
	 * 删除
	 * @param deleteVoiceListener
	 */
	public void setDeleteVoiceListener(
			DeleteVoiceListener deleteVoiceListener) {
		this.deleteVoiceListener = deleteVoiceListener;
	}
	
	/**
	 * 设置是否显示删除,优先级高于layoutXML文件设置
	 * @param ishow
	 */
	public void setIshowDelete(boolean ishow) {
		// Passing false hides the delete button at once; passing true only records the flag and
		// does not make the button visible.
		if(!ishow){
			deleteImage.setVisibility(View.GONE);
		}
		this.ishowDelete = ishow;
	}
	
	/**
	 * 删除监听事件
	 * 
	 */
	public interface DeleteVoiceListener {
		public void onDelete();
	}

	/**
	 * 播放暂停UI显示转换接口
	 */
	public interface OnVoicePlayListener {

		/**
		 * {@link #onClick(View)}
		 */
		public void play(int type, boolean isPause);
	}
	
	/**
	 * 设置播放转换状态接口
	 * @param voicePlayListener
	 */
	public void setOnVoicePlayListener(OnVoicePlayListener voicePlayListener) {
		this.voicePlayListener = voicePlayListener;
	}

	/**
	 * 重录监听事件
	 * 
	 */
	public interface OnResetSoundRecordListener {
		public void onReset();
	}

	/**
	 * 设置重录监听事件
	 * @param onResetSoundRecordListener
	 */
	public void setOnResetSoundRecordListener(
			OnResetSoundRecordListener onResetSoundRecordListener) {
		this.onResetSoundRecordListener = onResetSoundRecordListener;
	}
	
	/**
	 * 跳到指定播放时间监听事件
	 * 
	 */
	public interface OnSeekToListener {
		public void onSeekStop();
		/**
		 * 
		 * @param max    总共
		 * @param position 当前位置
		 */
		public void onSeek(int max, int position);
	}

	/**
	 * 设置播放按钮大小，按720x1280的基准尺寸随屏幕缩放
	 * @param width
	 * @param height
	 */
	public void setPlayBtnLayoutPrams(int width, int height) {
		if( width > 0 && height > 0){
			LayoutParams layPlayButton = (LayoutParams) playButton.getLayoutParams();
			// Sizes are given against a 720x1280 reference. For example, width 100 on a
			// 1080-pixel-wide screen becomes 100/720*1080 = 150.
			layPlayButton.width = (int) (width/720f*widthScreen);
			layPlayButton.height = (int) (height/1280f*heightScreen);
			playButton.setLayoutParams(layPlayButton);
			if(isShowRoundSeekBar){
				// The ring radius is half the scaled button width plus 2, so a 150-pixel button
				// gives 77. Index 0 places it beneath the layout's other children, and it stays
				// hidden until play is clicked.
				roundSeekBar = new RoundSeekBarView(context, layPlayButton.width/2+2, attrs);
				palyerLayout.addView(roundSeekBar, 0);
				roundSeekBar.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 设置播放按钮是否可以点击
	 * @param enable
	 */
	public void setPlayerEnabled(boolean enable){
		playButton.setEnabled(enable);
	}
	

	public class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		public int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Also fires for programmatic changes made by updateSeekBarProgress, since fromUser is
			// not checked.
			onSeekToListener.onSeek(seekBar.getMax(), progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			onSeekToListener.onSeekStop();
		}

	}

	public void setOnSeekToListener(OnSeekToListener onSeekToListener) {
		this.onSeekToListener = onSeekToListener;
	}
	
	/**
	 * 播放暂停点击接口
	 */
	public interface VoicePlayClickListener{
		public void onVoicePlayClick();
	}
	
	public void setOnVoicePlayClickListener(VoicePlayClickListener listener) {
		this.voicePlayClickListener = listener;
	}
	
	/**
	 * 
	 * @param totalMinute 当前播放内容的总时长(分)
	 * @param totalSecond 当前播放内容的总时长(秒)
	 */
	public void setVoiceDuartion(int totalMinute,int totalSecond){
		this.minuteTotal = totalMinute;
		this.secondTotal = totalSecond;
		if(isShowSeekbar){
			// Formats as minutes'seconds'' with two digits each, so 3 minutes 5 seconds shows as
			// 03'05''. The elapsed text restarts at 00'00''.
			palyTimeText.setText("00'00''");
			voiceDurationText.setText(String.format("%02d", totalMinute)
					+ "'" + String.format("%02d", totalSecond) + "''");
		} else {
			// Compact mode: the total is shown after the elapsed text, which updatePlayTime ends
			// with "/".
			voiceDurationLeftText.setText(String.format("%02d", totalMinute)
					+ "'" + String.format("%02d", totalSecond) + "''");
		}
	}
	
	/**
	 * 开始显示loading转圈，表示正在准备播放
	 */
	public void showLoading(){
		loadingImage.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils
				.loadAnimation(context, R.anim.loading_animation);
		loadingImage.startAnimation(animation);
	}
	
	/**
	 * 
	 * @param minute 当前播放内容的播放时间(分)
	 * @param second 当前播放内容的播放时间(秒)
	 */
	public void updatePlayTime(int minute, int second){
		if (isShowSeekbar) {
			palyTimeText.setText(String.format("%02d", minute) + "'"
					+ String.format("%02d", second) + "''");
		} else {
			// At 0:00 the elapsed part is blank, so only the total shows. Otherwise 1 minute 5
			// seconds becomes "01'05''/".
			if(minute == 0 && second == 0){
				palyTimeLeftText.setText("");
			} else {
				palyTimeLeftText.setText(String.format("%02d", minute) + "'"
						+ String.format("%02d", second) + "''" + "/");	
			}
		}
		if(isShowRoundSeekBar){
			// Ring progress scales elapsed time to the ring's total. With a 1:30 total (90000 ms)
			// at 0:45 (45000 ms) and a total progress of 360, it becomes 360*45000/90000 = 180. A
			// zero total is skipped to avoid division by zero.
			if((minuteTotal*60*1000 + secondTotal * 1000)>0){
				int progress = (roundSeekBar.getTotalProgress() * (minute*60*1000 + second*1000))/(minuteTotal*60*1000 + secondTotal * 1000);
				roundSeekBar.setProgress(progress);
			}
		}
	}

	/**
	 * 
	 * @param duration 当前播放位置
	 * @param max 总长度，为0时表示播放结束
	 */
	public void updateSeekBarProgress(int duration, int max){
		if (isShowSeekbar) {
			// max == 0 signals that playback has ended, so the bar returns to the start. Otherwise
			// duration is scaled from 0..max onto the bar's own range.
			if (max == 0) {
				seekBar.setProgress(0);
			} else {
				long temp = (long) (seekBar.getMax() * duration / max);
					seekBar.setProgress((int) temp);
			}
		}
		if(isShowRoundSeekBar){
			if(max == 0){
				roundSeekBar.setProgress(100);
				// Shows the full ring briefly and then hides it after 150 ms. new Handler() uses
				// the calling thread's looper, so this must be called from a thread that has one.
				new Handler().postDelayed(new Runnable(){
		               @Override
		               public void run() {
		            	   roundSeekBar.setProgress(0);
		            	   roundSeekBar.setVisibility(View.GONE);
		               }
		       }, 150);
			}
		}
	}
	
	public void setRingColor(int color){
		roundSeekBar.setRingColor(color);
	}
	public void setTimeColor(String playColor,String totalColor){
		if(playColor != null){
			// Colors only the compact-mode texts; the strings go through Color.parseColor, and a
			// null leaves that text's color unchanged.
			palyTimeLeftText.setTextColor(Color.parseColor(playColor));
		}
		if(totalColor != null){
			voiceDurationLeftText.setTextColor(Color.parseColor(totalColor));
		}
	}
	public void setTextSize(float size){
		if(palyTimeText != null){
			palyTimeText.setTextSize(size);
		}
		if(palyTimeLeftText != null){
			palyTimeLeftText.setTextSize(size);
		}
		if(voiceDurationText != null){
			voiceDurationText.setTextSize(size);
		}
		if(voiceDurationLeftText != null){
			voiceDurationLeftText.setTextSize(size);
		}
	}
	
	/**
	 * 设置缓冲位置
	 * @param progress
	 */
	public void setSecondaryProgress(int progress){
		seekBar.setSecondaryProgress(progress);
	}
	
	/**
	 * 
	 * @param minute 当前播放内容的播放时间(分)
	 * @param second 当前播放内容的播放时间(秒)
	 */
	public void updatePlayTime(int minute, int second,boolean isHideZeroMinute){
		if(isHideZeroMinute){
			if (isShowSeekbar) {
				// With isHideZeroMinute, times under a minute drop the minutes, so 0:07 shows as
				// 07''. Times of a minute or more fall back to the two-argument version.
				if(minute == 0){
					palyTimeText.setText(String.format("%02d", second) + "''");
				}else{
					updatePlayTime(minute, second);
				}
			} else {
				if(minute == 0 && second == 0){
					palyTimeLeftText.setText("");
				} else if (minute == 0) {
						palyTimeLeftText.setText( String.format("%02d", second) + "''" + "/");
				}  else {
					updatePlayTime(minute, second);	
				}
			}
		}else{
			updatePlayTime(minute, second);
		}
		// The two-argument call above has already updated the ring on some paths, so it is
		// recomputed here with the same formula.
		if(isShowRoundSeekBar){
			if((minuteTotal*60*1000 + secondTotal * 1000)>0){
				int progress = (roundSeekBar.getTotalProgress() * (minute*60*1000 + second*1000))/(minuteTotal*60*1000 + secondTotal * 1000);
				roundSeekBar.setProgress(progress);
			}
		}
	}
	
	/**
	 * 
	 * @param totalMinute 当前播放内容的总时长(分)
	 * @param totalSecond 当前播放内容的总时长(秒)
	 * @param isHideZeroMinute 总时长不足一分钟时是否只显示秒
	 */
	public void setVoiceDuartion(int totalMinute,int totalSecond,boolean isHideZeroMinute){
		if(isHideZeroMinute){
			// Only a zero-minute total shows seconds alone, so 0:05 shows as 05''. It still stores
			// the totals that the ring ratio in updatePlayTime uses.
			if(totalMinute == 0){
				this.minuteTotal = totalMinute;
				this.secondTotal = totalSecond;
				if(isShowSeekbar){
					palyTimeText.setText("00'00''");
					voiceDurationText.setText(String.format("%02d", totalSecond)
							 + "''");
				} else {
					voiceDurationLeftText.setText(String.format(String.format("%02d", totalSecond)
							+ "''"));
				}
			}else{
				setVoiceDuartion(totalMinute,totalSecond);
			}
		}else{
			setVoiceDuartion(totalMinute,totalSecond);
		}
		
	}
}
