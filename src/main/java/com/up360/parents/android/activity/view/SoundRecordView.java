/*
 * Shows a full-screen overlay that records microphone audio into AMR files under a voice folder on
 * external storage. The user can pause, resume, play back, re-record, cancel or save the take, and
 * the saved path goes to a listener. onClick moves a four-state center button (centerBtnstatus)
 * through setCenterBtnSrc, which also switches the side buttons. SoundRecordManager and
 * MediaPlayManager each run a one-second Timer that advances the shared minute/second counters and
 * posts to handler, which updates the label, ends recording at 15 minutes and moves the round seek
 * bar. Each resume writes a new segment file into voiceFiles, and on stop mergeVoiceFile joins two
 * or more segments into one file. show must run first: it creates the folder and registers the
 * phone-state receiver, and dimiss unregisters it.
 */
package com.up360.parents.android.activity.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.FileUtil;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

//中间播放按钮，状态 
// 0 开始录制；1 停止录制；2 录制完毕播放；3 暂停录制
//语音按钮分0 开始录制 1停止录制  2播放录音
@SuppressLint("HandlerLeak")
public class SoundRecordView extends RelativeLayout implements View.OnClickListener{


	/**
	 * Values of centerBtnstatus. STOP covers both "recording" and "playing"; isPlayVoice tells
	 * them apart.
	 */
	private final int SOUND_RECORD_START = 0; //开始录制
	private final int SOUND_RECORD_STOP = 1; //停止录制
	private final int SOUND_RECORD_PLAY = 2;//播放
	private final int SOUND_RECORD_PAUSE = 3;//暂停

	/**
	 * Message codes for handler, sent once a second from the recording timer and the playback
	 * timer.
	 */
	private final int TIME_SOUND_RECORD = 0;//录制语音的时间
	private final int TIME_VOICE_PLAY = 1;//播放语音的时间

	/**
	 * Matches the AMR_NB output format that SoundRecordManager.start sets.
	 */
	private final String SUFFIX = ".amr"; //文件后缀名


	private View parentView;
	private Context context;
	 
	private TextView cancleBtn,resetBtn,saveBtn,centerBtn,timeText;
	private View line1,line2;
	private SoundRecordManager soundRecordManager;//录音管理
	private MediaPlayManager mediaPlayManager;//播放语音管理
	/**
	 * Shared by the recording and playback timers. They are incremented on a Timer thread and
	 * shown on the main thread through handler. stop and stopPlay reset them to zero.
	 */
	private int second=0;//计时秒
	private int minute=0;//分钟
	/**
	 * Set by startPlay from the player's duration. They give the "/mm:ss" part of the playback
	 * label and the denominator of the seek bar progress.
	 */
	private int secondTotal=0;//音频总时长的秒
	private int minuteTotal=0;//音频总时长的分钟

	private int centerBtnstatus;//录音按钮的状态 0 开始录制；1 录制中；2 录制完毕播放；3 暂停录制

	private RoundSeekBarView roundSeekBar;//音频播放进度条

	private String soundRecordFilePath =  SystemConstants.APP_SDCARD_PATH+"voice/";//录音存储路径

	/**
	 * Path of the segment being recorded, or of the merged file after mergeVoiceFile. Playback and
	 * save use it, and the empty string means nothing is recorded.
	 */
	private String soundRecordFileName = "";//录音存储文件名

	/**
	 * Segment paths of the current take, in recording order. A fresh start clears it, while a
	 * resume after a pause appends to it.
	 */
	private ArrayList<String> voiceFiles;//录音分页存储文件列表

	//录音时保持屏幕常亮的WakeLock
	private PowerManager powerManager = null;
	/**
	 * Created in loadViewLayout, acquired by SoundRecordManager.start, and released by stop or
	 * pause.
	 */
	private PowerManager.WakeLock wakeLock = null;

	/**
	 * Only the two-argument constructor, the one used when inflating from XML, sets context and
	 * builds the child views. This constructor and the three-argument one leave those fields
	 * unset.
	 */
	public SoundRecordView(Context context) {
		super(context, null);
	}

	public SoundRecordView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);  
        this.context = context;  
        parentView = LayoutInflater.from(context).inflate(R.layout.view_sound_record, null);
		addView(parentView);
		// loadViewLayout must run before setListener, because setListener attaches this view as
		// click listener to the buttons that loadViewLayout finds.
		loadViewLayout();
		setListener();
    }

	public SoundRecordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	//同广播监听，去处理电话呼入时，如果录音进行中，则暂停录音状态
	private PhoneCallReceiver phoneCallReceiver;


	private void loadViewLayout(){
		cancleBtn = (TextView) parentView.findViewById(R.id.sound_record_cancle_btn);
		resetBtn = (TextView) parentView.findViewById(R.id.sound_record_reset_btn);
		saveBtn = (TextView) parentView.findViewById(R.id.sound_record_save_btn);
		centerBtn = (TextView) parentView.findViewById(R.id.sound_record_center_btn);
		timeText = (TextView) parentView.findViewById(R.id.sound_record_time_text);
		line1 = parentView.findViewById(R.id.sound_record_line1);
		line2 = parentView.findViewById(R.id.sound_record_line2);
		roundSeekBar = (RoundSeekBarView) parentView.findViewById(R.id.sound_record_round_seekbar);
		soundRecordManager = new SoundRecordManager();
		mediaPlayManager = new MediaPlayManager();
		voiceFiles = new ArrayList<String>();
		powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
	}

	private void setListener(){
		cancleBtn.setOnClickListener(this);
		resetBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		centerBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sound_record_center_btn:
			if(centerBtnstatus == SOUND_RECORD_START){
				// A fresh take checks the permission and clears voiceFiles so segments of an
				// earlier take are not merged in. The resume path below does neither, so its new
				// segment is appended.
				if(Utils.getPermission(context,Manifest.permission.RECORD_AUDIO)){
					voiceFiles.clear();
					soundRecordManager.start();
				}else{
					// On denial the status stays START and a long toast is shown.
					Toast.makeText(context, "\u68c0\u6d4b\u5230\u5f55\u97f3\u6743\u9650\u672a\u5f00\u542f\uff0c\u8bf7\u8fdb\u5165\u7cfb\u7edf\u8bbe\u7f6e\uff0c\u6253\u5f00\u5411\u4e0a\u7f51\u5e94\u7528\u7684\u5f55\u97f3\u6743\u9650", Toast.LENGTH_LONG).show();
				}
			}else if(centerBtnstatus == SOUND_RECORD_STOP){//停止播放或停止录音
				if(isPlayVoice){
					mediaPlayManager.stopPlay();

				}else{
					soundRecordManager.stop();

					// With one segment, soundRecordFileName already holds the whole recording. For
					// example, record, pause on a call, then resume gives two files, which are
					// merged here.
					if(voiceFiles.size()>1){
						mergeVoiceFile(voiceFiles);
					}
				}
				setCenterBtnSrc(SOUND_RECORD_PLAY);
			}else if(centerBtnstatus == SOUND_RECORD_PLAY){
				// isPlayVoice must be true before setCenterBtnSrc(STOP) so that STOP keeps the
				// side buttons shown as PLAY left them.
				isPlayVoice = true;
				mediaPlayManager.startPlay(soundRecordFileName);
				setCenterBtnSrc(SOUND_RECORD_STOP);
				roundSeekBar.setVisibility(View.VISIBLE);
			}else if(centerBtnstatus == SOUND_RECORD_PAUSE){
				// isPlayVoice is false, so STOP hides the side buttons. The "continue" text that
				// PAUSE set is cleared. start then adds the existing segment durations to the
				// counter.
				isPlayVoice = false;
				setCenterBtnSrc(SOUND_RECORD_STOP);
				centerBtn.setText("");
				soundRecordManager.start();
			}

			break;
		case R.id.sound_record_cancle_btn:
			// dimiss hides the view and unregisters the phone receiver. Then every segment and the
			// current or merged file are deleted, and the state returns to START.
			dimiss();
			for(int i=0;i<voiceFiles.size();i++){
				FileUtil.delFile(voiceFiles.get(i));
			}
			if(!"".equals(soundRecordFileName)){
				FileUtil.delFile(soundRecordFileName); //取消录音需要删除本地录制文件
			}
			voiceFiles.clear();
			soundRecordFileName = "";
			mediaPlayManager.stopPlay();
			setCenterBtnSrc(SOUND_RECORD_START);
			roundSeekBar.setVisibility(View.GONE);
			break;
		case R.id.sound_record_reset_btn:
			// Same cleanup as cancel, but the view stays shown and the receiver stays registered.
			for(int i=0;i<voiceFiles.size();i++){
				FileUtil.delFile(voiceFiles.get(i));
			}
			if(!"".equals(soundRecordFileName)){
				FileUtil.delFile(soundRecordFileName); //重录需要删除本地录制文件
			}
			voiceFiles.clear();
			soundRecordFileName = "";
			mediaPlayManager.stopPlay();
			setCenterBtnSrc(SOUND_RECORD_START);
			centerBtn.setText("");
			roundSeekBar.setVisibility(View.GONE);
			
			break;
		case R.id.sound_record_save_btn:

			// The file list is cleared but no file is deleted; soundRecordFileName is passed to
			// the listener, which must be set through setSoundRecordListener before save is
			// pressed.
			dimiss();
			mediaPlayManager.stopPlay();
			voiceFiles.clear();
			
			soundRecordListener.saveVoice(soundRecordFileName);
			roundSeekBar.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}


	/**
	 * The only writer of centerBtnstatus. Each case sets the center drawable, and all but PAUSE
	 * also set which of cancel, reset, save and the two divider lines are shown.
	 */
	private void setCenterBtnSrc(int status){
		switch (status) {
		case SOUND_RECORD_START:
			centerBtn.setBackgroundResource(R.drawable.sound_record_start_img);
			centerBtnstatus = SOUND_RECORD_START;
			cancleBtn.setVisibility(View.VISIBLE);
			resetBtn.setVisibility(View.GONE);
			saveBtn.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			timeText.setText("\u70b9\u51fb\u5f55\u5236\u8bed\u97f3");
			break;

		case SOUND_RECORD_STOP:
			centerBtn.setBackgroundResource(R.drawable.sound_record_stop_img);
			centerBtnstatus = SOUND_RECORD_STOP;
			//录制过程 和 播放状态 有区别
			if(!isPlayVoice){
				cancleBtn.setVisibility(View.GONE);
				resetBtn.setVisibility(View.GONE);
				saveBtn.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
			}

			break;
		case SOUND_RECORD_PLAY:
			centerBtn.setBackgroundResource(R.drawable.sound_record_play_img);
			centerBtnstatus = SOUND_RECORD_PLAY;
			cancleBtn.setVisibility(View.VISIBLE);
			resetBtn.setVisibility(View.VISIBLE);
			saveBtn.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			break;
		case SOUND_RECORD_PAUSE:
			centerBtn.setBackgroundResource(R.drawable.sound_record_start_img);
			// Only the drawable and text change, so the side buttons stay hidden as they were
			// while recording.
			centerBtn.setText("\u7ee7\u7eed\u5f55");
			centerBtnstatus = SOUND_RECORD_PAUSE;
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * True from pressing play until a resume or a new start sets it false. onPause and the STOP
	 * handling read it.
	 */
	private boolean isPlayVoice = false;//判断当前状态是否为播放
	public void show(){
		// Without mounted external storage, only a toast is shown. The view stays hidden and no
		// receiver is registered.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
				ToastUtil.show(context, "\u5f53\u524d\u624b\u673a\u6ca1\u6709\u53ef\u7528SD\u5361");
		} else {
			FileUtil.createDir(soundRecordFilePath);
			setVisibility(View.VISIBLE);
			setCenterBtnSrc(SOUND_RECORD_START);
			// The null check keeps repeated show calls from registering the receiver twice.
			if(phoneCallReceiver==null){
				phoneCallReceiver = new PhoneCallReceiver();//注册广播监听电话呼入和呼出
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("android.intent.action.PHONE_STATE");
				intentFilter.setPriority(Integer.MAX_VALUE);
				context.registerReceiver(phoneCallReceiver, intentFilter);
			}
		}
	}

	public void dimiss(){
		setVisibility(View.GONE);
		// Because the field is set to null, a second dimiss skips unregistering.
		if(phoneCallReceiver!=null){
			context.unregisterReceiver(phoneCallReceiver);
			phoneCallReceiver = null;
		}
	}


	private ISoundRecordListener soundRecordListener;//录制结束后回调接口

	public void setSoundRecordListener(ISoundRecordListener soundRecordListener){
		this.soundRecordListener = soundRecordListener;
	}

	public interface ISoundRecordListener{
		public void saveVoice(String voicePath);
	}


	//拦截触摸事件，防止传递到下层视图
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Consumes every touch so that nothing reaches the views under the overlay.
		return true;
	}


	/**
	 * Owns one MediaRecorder and the recording Timer. The recorder is rebuilt after each stop or
	 * pause releases it.
	 */
	class SoundRecordManager{

		private MediaRecorder mediaRecorder;
		private Timer timer;
		private TimerTask timerTask;


		public synchronized void start() {

			// For example, segments of 65,400 ms and 30,000 ms sum to 95,400 ms, so minute is 1,
			// second is 35, and ticks continue from 01:35.
			getVoiceFilesDuration();//会在原来时间基础上继续叠加录制的时间
			timerTask = new TimerTask(){
				@Override
				public void run() {
					second++;
					if(second>=60){
						second = 0;
						minute++;
					}
					handler.sendEmptyMessage(TIME_SOUND_RECORD);
				}
			};

			timer = new Timer();
			// Each start names a new file from the current time, so a resume writes a separate
			// segment instead of overwriting the earlier one.
			soundRecordFileName = soundRecordFilePath+TimeUtils.getCurrentTime(TimeUtils.dateFormat10)+SUFFIX;
			if(mediaRecorder==null){
				mediaRecorder = new MediaRecorder();
			}
			//设置音频录入源
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			//设置音频输出格式
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			//设置音频编码方式
			//AMR_NB 为窄带编码，对应 .amr 文件
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			//设置输出文件
			mediaRecorder.setOutputFile(soundRecordFileName);

			try {
				wakeLock.acquire();
				//准备、开始
				mediaRecorder.prepare();
				mediaRecorder.start();
				// The first tick comes one second after recording begins, so the label first
				// changes to 00:01.
				timer.schedule(timerTask,1000, 1000);
				isPlayVoice = false;
				setCenterBtnSrc(SOUND_RECORD_STOP);


				// Only a fresh take, with counters at zero, resets the label. A resume keeps the
				// label of the last tick.
				if(second==0){
					timeText.setText(String.format("%02d", 0)+":"+String.format("%02d",0)+"/15:00");
				}
				// A segment is listed only after the recorder has started. A failed start adds
				// nothing to voiceFiles.
				voiceFiles.add(soundRecordFileName);

			} catch (IllegalStateException e) {
				e.printStackTrace();
				Toast.makeText(context, "\u68c0\u6d4b\u5230\u5f55\u97f3\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u5411\u4e0a\u7f51\u5e94\u7528\u7684\u5f55\u97f3\u6743\u9650\u662f\u5426\u5f00\u542f", Toast.LENGTH_LONG).show();
				// stop releases the wake lock, the recorder and the timer. Each catch calls it and
				// shows the same long toast.
				stop();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(context, "\u68c0\u6d4b\u5230\u5f55\u97f3\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u5411\u4e0a\u7f51\u5e94\u7528\u7684\u5f55\u97f3\u6743\u9650\u662f\u5426\u5f00\u542f", Toast.LENGTH_LONG).show();
				stop();
			} catch (Throwable e) {
				e.printStackTrace();
				stop();
				Toast.makeText(context, "\u68c0\u6d4b\u5230\u5f55\u97f3\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u5411\u4e0a\u7f51\u5e94\u7528\u7684\u5f55\u97f3\u6743\u9650\u662f\u5426\u5f00\u542f", Toast.LENGTH_LONG).show();
			}

		}

		public void stop(){

			// The wake lock is released on stop only while it is held, since stop can follow a
			// pause or a failed start.
			if(wakeLock.isHeld()){
				wakeLock.release();
			}
			//停止
			if(mediaRecorder!=null){
				try { //录制文件时间过短会出现异常(runtime异常)
					mediaRecorder.stop();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				mediaRecorder.release();
				mediaRecorder = null;
			}

			if (timer != null) {
				timer.cancel();
			}

			if(timerTask != null) {
				timerTask.cancel();
			}

			// Zeroing the counters means the next start rebuilds them from voiceFiles through
			// getVoiceFilesDuration.
			second = 0;
			minute = 0;

		}



		/**
		 * 暂停
		 */
		public void pause(){
			// Unlike stop, pause keeps voiceFiles, so the next start appends a segment. Cancelling
			// the Timer also drops its scheduled task.
			wakeLock.release();
			if(mediaRecorder!=null){
				try {
					mediaRecorder.stop();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				mediaRecorder.release();
				mediaRecorder = null;
			}
			if (timer != null) {
				timer.cancel();
			}
		}


		/**
		 * 判断是否存在  并且计算录制音频存在的时间  继续录制的话需要的基础
		 */
		private void getVoiceFilesDuration(){


			// With no segments, minute and second are left as they are. A fresh take reaches this
			// point with both at zero after stop.
			if(voiceFiles.size()>0){
				int duration = 0;
				for(int i=0;i<voiceFiles.size();i++){
					try {
						// Each segment is measured with its own prepared MediaPlayer. A segment
						// that throws adds nothing to the total.
						MediaPlayer mediaPlayer = new MediaPlayer();
						mediaPlayer.setDataSource(voiceFiles.get(i));
						mediaPlayer.prepare();

						duration += mediaPlayer.getDuration();
						mediaPlayer.stop();
						mediaPlayer.release();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				minute = duration/1000/60;
				if(minute>0){
					second = (duration/1000)-minute*60;
				}else{
					second = duration/1000;
				}
			}
			
		}

	} 



	/**
	 * Plays one file and drives the playback label and seek bar through its own one-second Timer.
	 * It is also the player's completion listener.
	 */
	private class MediaPlayManager implements MediaPlayer.OnCompletionListener{

		/**
		 * Created eagerly. startPlay builds a new one after stopPlay has released it and set it to
		 * null.
		 */
		private MediaPlayer mediaPlayer = new MediaPlayer();
		private Timer timer;
		public int voiceDuration;//音频总时长


		public void startPlay(String voiceFile) {
			try {
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
				}
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setDataSource(voiceFile);
				mediaPlayer.prepare();
				// 开始播放音频
				mediaPlayer.start();
				voiceDuration = mediaPlayer.getDuration();

				// For example, 125,300 ms gives minuteTotal 2 and secondTotal 5, shown as 02:05.
				minuteTotal = ((voiceDuration/1000)/60);
				if(minuteTotal>0){
					secondTotal = (voiceDuration/1000) - minuteTotal*60;
				}else{
					secondTotal = voiceDuration/1000;
				}

				// Counts from 00:00, because the preceding stop or stopPlay zeroed the shared
				// counters.
				TimerTask timerTask = new TimerTask(){
					@Override
					public void run() {
						second++;
						if(second>=60){
							second = 0;
							minute++;
						}
						handler.sendEmptyMessage(TIME_VOICE_PLAY);
					}
				};

				timer = new Timer();
				timer.schedule(timerTask,1000, 1000);

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Also called from cancel, reset, save and onPause, whether or not anything is playing. It
		 * zeroes the shared counters.
		 */
		public void stopPlay() {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			if (timer != null) {
				timer.cancel();
			}
			second = 0;
			minute = 0;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			// 播放完毕后停止播放并重置显示
			stopPlay();
			// Returns to PLAY so the take can be replayed; isPlayVoice stays true.
			setCenterBtnSrc(SOUND_RECORD_PLAY);
			timeText.setText(String.format("%02d:%02d/%02d:%02d", 0, 0, minuteTotal, secondTotal));
			roundSeekBar.setProgress(0);

		}

	}







	/**
	 * Acts only in the STOP state. Playback returns to PLAY, while recording goes to PAUSE and
	 * keeps its segments so that "continue" can append to them.
	 */
	public void onPause(){
		if(centerBtnstatus == SOUND_RECORD_STOP){
			if(isPlayVoice){
				setCenterBtnSrc(SOUND_RECORD_PLAY);
				mediaPlayManager.stopPlay();
			}else{
				setCenterBtnSrc(SOUND_RECORD_PAUSE);
				soundRecordManager.pause();


			}
		}
	}


	class PhoneCallReceiver extends BroadcastReceiver { 
		@Override 
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("android.intent.action.PHONE_STATE")){
				//如果是来电  
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
				// The state is read from TelephonyManager, not from the intent extras. Only
				// RINGING pauses; off-hook and idle do nothing.
				switch (tm.getCallState()) { 
				case TelephonyManager.CALL_STATE_RINGING: 
					//来电时暂停录音或停止播放
					onPause();
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK: 
					break; 
				case TelephonyManager.CALL_STATE_IDLE: 
					break;
				}
			}

		} 
	} 


	public void mergeVoiceFile(ArrayList<String> filePaths){

		// The merged file gets a new timestamp name, so it is not one of filePaths.
		soundRecordFileName = soundRecordFilePath+TimeUtils.getCurrentTime(TimeUtils.dateFormat10)+SUFFIX;

		File mergeFile = new File(soundRecordFileName);
		FileOutputStream fileOutputStream = null;
		boolean merged = true;

		if(!mergeFile.exists()){//在本地创建一个新的空文件

			try {
				mergeFile.createNewFile();
			} catch (IOException e1) {

				e1.printStackTrace();
			}
		}

		try {
			fileOutputStream = new FileOutputStream(mergeFile);
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		for(int i=0;i<filePaths.size();i++){

			File file = new File(filePaths.get(i));
			try {

				FileInputStream fileInputStream = new FileInputStream(file);
				// The buffer is sized from available(), so one read takes in the whole segment.
				// For a 1,000-byte later segment, 994 bytes are appended.
				byte[] myByte = new byte[fileInputStream.available()];
				int length = myByte.length;
				if(i==0){
					while(fileInputStream.read(myByte)!=-1){
						fileOutputStream.write(myByte, 0, length);
					}

				}else{
					while(fileInputStream.read(myByte)!=-1){
						fileOutputStream.write(myByte,6, length-6); //非第一个文件需要剪掉前6个字节的文件头
					}
				}
				fileOutputStream.flush();
				fileInputStream.close();
				System.out.println("\u5408\u6210\u6587\u4ef6\u957f\u5ea6\uff1a"+mergeFile.length());

			} catch (Exception e) {

				// One failing segment keeps every segment file on disk, though the merged path is
				// already current.
				merged = false;
				e.printStackTrace();
			}
		}

		try {
			fileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The segment files are deleted only after all of them are copied without error;
		// soundRecordFileName now points at the merged file, which is not in the list.
		if(merged){
			for(int i=0;i<filePaths.size();i++){
				FileUtil.delFile(filePaths.get(i));//合并完成后删除分段录音文件
			}
		}


	}


	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TIME_SOUND_RECORD:
				// At 15 minutes, the label is written before stop zeroes the counters. Then the
				// segments are merged and PLAY is shown.
				if(minute>=15){
					ToastUtil.show(context, "\u6700\u591a\u53ea\u80fd\u5f55\u523615\u5206\u949f\u7684\u97f3\u9891\uff0c\u5f55\u97f3\u5df2\u4fdd\u5b58");
					timeText.setText(String.format("%02d", minute)+":"+String.format("%02d",second)+"/15:00");
					soundRecordManager.stop();
					if(voiceFiles.size()>1){
						mergeVoiceFile(voiceFiles);
					}
					setCenterBtnSrc(SOUND_RECORD_PLAY);
				}else{
					
					// On the first tick, an empty output file is taken as a recording failure.
					// Recording stops, the segments are forgotten, and the state returns to START.
					if(minute==0&&second==1){
						File file = new File(soundRecordFileName);
						if(file.length()==0){
							ToastUtil.show(context, "\u68c0\u6d4b\u5230\u5f55\u97f3\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u5411\u4e0a\u7f51\u6559\u5e08\u7248\u5e94\u7528\u7684\u5f55\u97f3\u6743\u9650\u662f\u5426\u5f00\u542f");
							soundRecordManager.stop();
							voiceFiles.clear();
							setCenterBtnSrc(SOUND_RECORD_START);
						}
					}
					
					// Skips the label when both counters are zero, as right after the failure
					// reset above.
					if(!(minute==0&&second==0)){
						timeText.setText(String.format("%02d", minute)+":"+String.format("%02d",second)+"/15:00");
					}
				}

				break;
			case TIME_VOICE_PLAY:
				timeText.setText(String.format("%02d:%02d/%02d:%02d", minute,second, minuteTotal, secondTotal));
				// The guard avoids dividing by zero for a file under one second. For example, with
				// total progress 100, 30 s into a 2:00 file gives 100*30000/120000 = 25.
				if(!(minuteTotal==0&&secondTotal == 0)){
					roundSeekBar.setProgress(
							(roundSeekBar.getmTotalProgress()*(minute*60*1000 + second*1000))/
							(minuteTotal*60*1000+secondTotal*1000));
				}

				break;

			default:
				break;
			}
		}
	};

}
