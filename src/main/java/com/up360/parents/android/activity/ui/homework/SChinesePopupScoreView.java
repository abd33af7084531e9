/*
 * A popup that shows a spoken-Chinese homework result (a grade picture, a hint line and the
 * recording time) and plays the student's recordings through a VoicePlayerView driven by a
 * MediaPlayerManager. The host sets the playable file list, the remote URLs to fetch, and the
 * total length in milliseconds before the user presses play. Pressing play with status 0 while the
 * download list is non-empty first downloads every URL in parallel into the app's files directory,
 * and starts playback only once all of them succeed. Otherwise it plays or stops directly. Button
 * taps are forwarded as small integer codes to the base class's listener.
 */
package com.up360.parents.android.activity.ui.homework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.MD5Util;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.BasePopupScoreView;
import com.up360.parents.android.activity.view.MediaPlayerManager;
import com.up360.parents.android.activity.view.VoicePlayerView;
import com.up360.parents.android.dbcache.EnglishSpeakDbHelper;
import com.up360.parents.android.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class SChinesePopupScoreView extends BasePopupScoreView {
	private Button left_btn, right_btn;
	private TextView  hint_text,  record_time;
	private ImageView head_img, close_img,score_play;
	private View mParentView;
	private BitmapUtils bitmapUtils;
	private final String AUDIO_SUFFIX = ".mp3";
	/**
	 * Playback and progress UI for the student's recordings, updated from the MediaPlayerManager
	 * callbacks set in setListener.
	 */
	private VoicePlayerView studentAttachPlayerView;// 播放的音频的view
	private MediaPlayerManager studentMediaPlayerManager;// 学生语音播放管理
	/**
	 * Remote URLs to download before first playback; must be set before play is pressed with
	 * status 0, because its size is read there.
	 */
	private ArrayList<String> downLoadList;
	/**
	 * Local recordings handed to the MediaPlayerManager on each playback; replaced, not merged, by
	 * setRecordFilesList.
	 */
	private ArrayList<String> fileList;
	private Context context;
	public int widthScreen;
	/**
	 * Total recording length in milliseconds, used both for the duration label and for the
	 * player's duration.
	 */
	private int timeTotalLength;
	private int indicatorColor = 0xFF1D68AD;
	private SpannableString msp =null;
	private MediaPlayer media;
	/**
	 * Index into files of the recording now playing in the successive-play chain.
	 */
	private int mSuccessiveRecordCount;
	private ArrayList<String> files;

	/**
	 * The context must be an SHomeworkSpokenChineseActivity, or the casts here and in the player
	 * callback throw ClassCastException.
	 */
	public SChinesePopupScoreView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);

		mParentView = LayoutInflater.from(context).inflate(R.layout.popup_ch_score, null);
		addView(mParentView);
		
		bitmapUtils = new BitmapUtils(context);
		media=new MediaPlayer();
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mParentView.getLayoutParams();
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		//获取屏幕宽度
		WindowManager manager = ((SHomeworkSpokenChineseActivity)context).getWindowManager();
		Display display = manager.getDefaultDisplay();
		// Read before loadViewLayout runs so its check for narrow screens (below 720 px) sees the
		// real width.
		widthScreen = display.getWidth();
        mParentView.setLayoutParams(params);
		// Assigned before loadViewLayout because that method builds the MediaPlayerManager from
		// this field.
		this.context = context;
		fileList=new ArrayList<String>();
		loadViewLayout();
		setListener();
	}


	@SuppressWarnings("deprecation")
	private void loadViewLayout() {
		
		head_img=(ImageView) mParentView.findViewById(R.id.ch_score_head_img);
		close_img=(ImageView) mParentView.findViewById(R.id.ch_score_close_img);
		score_play=(ImageView) mParentView.findViewById(R.id.ch_score_play);
		hint_text = (TextView) mParentView.findViewById(R.id.ch_score_hint_text);
		left_btn = (Button) mParentView.findViewById(R.id.ch_score_left_btn);
		right_btn = (Button) mParentView.findViewById(R.id.ch_score_right_btn);
		record_time = (TextView) mParentView.findViewById(R.id.ch_score_record_time);
		studentAttachPlayerView = (VoicePlayerView) mParentView.findViewById(R.id.homework_detail_spoken_chinese_student_voice_palyer);
		studentAttachPlayerView.setButtonRes(R.drawable.play_small, 0,R.drawable.chinese_small_stop);
		studentAttachPlayerView.setTimeColor("#1d68ad", "#1d68ad");
		studentMediaPlayerManager = new MediaPlayerManager(context);
		
		System.out.println("widthScreen===="+widthScreen);
		
		studentAttachPlayerView.setPlayBtnLayoutPrams(70, 70);
        if(widthScreen < 720) {
        	studentAttachPlayerView.setTextSize(12);
        }
		
		close_img.setOnClickListener(clickListener);
		left_btn.setOnClickListener(clickListener);
		right_btn.setOnClickListener(clickListener);
		score_play.setOnClickListener(clickListener);
	}
	protected void setListener() {
		studentMediaPlayerManager.setOnPlayerListener(new MediaPlayerManager.OnPlayerListener() {

			@Override
			public void updateSeekBarProgress(int progress) {
			}

			@Override
			public void updatePlayTime(MediaPlayerManager.PlayerInfo playerInfo) {
				studentAttachPlayerView.updatePlayTime(playerInfo.getMinute(),
						playerInfo.getSecond(), true);
				studentAttachPlayerView.updateSeekBarProgress(
						playerInfo.getCurrentPosition(),
						playerInfo.getDuration());
				// Checked on every progress tick, so playback halts soon after the popup is hidden
				// or the activity starts finishing.
				if(mParentView.getVisibility()!=VISIBLE||((SHomeworkSpokenChineseActivity)context).isFinishing()){
					if (null != studentMediaPlayerManager) {
						studentMediaPlayerManager.stop(true);
					}
				}
			}

			@Override
			public void onStop() {
				studentAttachPlayerView.playBtnSwitch(0);
				studentAttachPlayerView.updatePlayTime(0, 0, true);
				studentAttachPlayerView.updateSeekBarProgress(0, 0);
				studentAttachPlayerView.dimmisLoading();
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onPrepared() {
				studentAttachPlayerView.dimmisLoading();
				studentAttachPlayerView.playBtnSwitch(1);
			}
		});
		studentAttachPlayerView
				.setOnVoicePlayListener(new VoicePlayerView.OnVoicePlayListener() {

					@Override
					public void play(int status, boolean isPause) {// 播放通知
						// Status 0 means a play request. The first one with pending URLs only
						// downloads; DownloadStudentAudio calls playStudentAudio(0) itself once
						// all files arrive.
						if (status == 0 && getDownloadStudentAudio().size() > 0) {
							new DownloadStudentAudio(getDownloadStudentAudio());
						} else {
							playStudentAudio(status);
						}
					}
				});
		studentAttachPlayerView
				.setOnVoicePlayClickListener(new VoicePlayerView.VoicePlayClickListener() {

					@Override
					public void onVoicePlayClick() {
					}
				});
	}
	public void setPopupHintText(String text) {
		/*
		* -1 批改预计
		* 1  不合格
		* 2  合格
		* 3  良好
		* 4  优秀
		*/
		if(text.equals("-1")){
			// The string is 20 chars and the digit 3 sits at index 7, so the spans give 0–7 at
			// 16sp, 7–8 at 18sp in orange, and 8–20 at 16sp.
			msp = new SpannableString("批改预计需要 3分钟\n你可以现在提交作业");
			msp.setSpan(new AbsoluteSizeSpan(16,true),0,7,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new AbsoluteSizeSpan(18,true),7,8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new ForegroundColorSpan(Color.parseColor("#f5a623")),7,8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new AbsoluteSizeSpan(16,true),8,20,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			hint_text.setText(msp);
		} else {
			// Any code other than "-1" gets this 12-char warning at 16sp; a null text throws
			// before reaching either branch.
			msp = new SpannableString("提交作业后将不能再次朗读");
			msp.setSpan(new AbsoluteSizeSpan(16,true),0,12,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			hint_text.setText(msp);
		}	
	}

	@SuppressWarnings("deprecation")
	public void setPopupHeadImg(String text) {
		/*
		* -1 批改预计
		* 1  不合格
		* 2  合格
		* 3  良好
		* 4  优秀
		*/
		switch (Integer.parseInt(text)) {
		case -1:
			head_img.setImageResource(R.drawable.chinese_correcting);
			break;
		case 1:
			head_img.setImageResource(R.drawable.chinese_score_fail);
			break;
		case 2:
			head_img.setImageResource(R.drawable.chinese_score_qualified);
			break;
		case 3:
			head_img.setImageResource(R.drawable.chinese_score_fine);
			break;
		case 4:
			head_img.setImageResource(R.drawable.chinese_score_nice);
			break;
		default:
			break;
		}	
	}
	
	public void setPopupRecordTime(String text) {
		record_time.setText(text);
	}


	/**
	 * Only stores the list and resets the index to 0; the chain in successiveRecordCompletion
	 * advances through files from there.
	 */
	public void playAllRecord(Context context,ArrayList<String> files){
		this.context=context;
		this.files=files;
		mSuccessiveRecordCount=0;
	}

	MediaPlayer.OnPreparedListener successiveRecordPrepared = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			mp.start();
		}
	};

	MediaPlayer.OnCompletionListener successiveRecordCompletion = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// Releases the finished player and clears the field. While the index is below the last
			// position, it steps once and creates a player for the next URI with these same two
			// listeners, so each completion leads to the next file.
			mp.stop();
			mp.release();
			media = null;
			// 依次播放下一段录音
			if (mSuccessiveRecordCount < files.size() - 1) {
				mSuccessiveRecordCount++;
				MediaPlayer media = MediaPlayer.create(context, Uri.parse(files.get(mSuccessiveRecordCount)));
				media.setOnPreparedListener(successiveRecordPrepared);
				media.setOnCompletionListener(successiveRecordCompletion);
				media.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}
		}
	};

	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Codes passed on: 1 left button, 2 right button, 3 play icon, 0 close icon.
			case R.id.ch_score_left_btn:
				mListener.onClick(1);
				break;
			case R.id.ch_score_right_btn:
				mListener.onClick(2);
				break;
				case R.id.ch_score_play:
					mListener.onClick(3);
					break;
			case R.id.ch_score_close_img:
				mListener.onClick(0);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void showScoreAndNote(int score, int index, String footer, String menu) {

	}
	/** 播放学生录音 */
	private void playStudentAudio(int status) {
		// The duration label is refreshed before the URL list is handed over, so it shows the
		// length even when the call ends by stopping.
		showVoiceDuartion();
        if (widthScreen < 720) {
        	studentAttachPlayerView.setTextSize(12);
		}
        // Plays fileList from setRecordFilesList, not the paths just downloaded.
        studentMediaPlayerManager.setVoiceUrls(getRecordFilesList());
        // Starts only for status 0 while the popup is visible; every other case stops and clears
        // playback.
        if (status == 0) {
            if (mParentView.getVisibility() == VISIBLE) {
                studentMediaPlayerManager.startPalyerVoices();
            } else {
                studentMediaPlayerManager.stop(true);
            }
        } else {
        	studentMediaPlayerManager.stop(true);
        }
		studentAttachPlayerView.setRingColor(indicatorColor);
		studentMediaPlayerManager.setDuration(getTimeTotalLength());
	}

	/** 播放栏的录音时长显示 */
	public void showVoiceDuartion() {
		// Formats the millisecond total into minutes and seconds for the label; e.g. 75000 gives
		// 1:15 if formatVoiceTime divides as usual.
		studentMediaPlayerManager.setDuration(getTimeTotalLength());// 毫秒
		MediaPlayerManager.PlayerInfo playerInfo = studentMediaPlayerManager.formatVoiceTime(studentMediaPlayerManager.getDuration());
		studentAttachPlayerView.setVoiceDuartion(playerInfo.getMinute(),playerInfo.getSecond(), true);
	}

	public void setDownloadStudentAudio(ArrayList<String> downLoadfiles) {
		downLoadList = downLoadfiles;
	}
	
	public ArrayList<String> getDownloadStudentAudio() {
		return downLoadList ;
	}
	
	/** 设置录音文件列表 */
	public void setRecordFilesList(ArrayList<String> files) {
		fileList = files;
	}

	public ArrayList<String> getRecordFilesList() {
		return fileList ;
	}
	
	public void setTimeTotalLength(int length) {
		timeTotalLength = length;
	}
	
	public int getTimeTotalLength() {
		return timeTotalLength;
	}
	
	/**
	 * Stops only when something is playing, so calling it while idle does nothing.
	 */
	public void stopStudentRecord() {
		if (studentMediaPlayerManager.isPlaying())
			studentMediaPlayerManager.stop(true);
	}

	/** 下载学生录音的网络录音 */
	class DownloadStudentAudio {
		/**
		 * URLs whose download failed. The first entry alone triggers a toast, and any entry blocks
		 * auto-play.
		 */
		private ArrayList<String> downloadFilds = new ArrayList<String>();
		private ArrayList<String> urls;
		/**
		 * Counts finished downloads; playback waits until it equals urls.size().
		 */
		private int successCount;

		/**
		 * Shows the loading spinner, then starts one download per URL at once; the callbacks may
		 * finish in any order.
		 */
		public DownloadStudentAudio(ArrayList<String> urls) {
			this.urls = urls;
			System.out.println(urls);
			studentAttachPlayerView.showLoading();
			for (int i = 0; i < urls.size(); i++) {
				downloadStudentAudio(urls.get(i), i);
			}
		}

		private void downloadStudentAudio(final String url, final int position) {
			// The file name is the MD5 of the URL plus .mp3, so the same URL always maps to the
			// same file under getFilesDir().
			final String fileName = MD5Util.stringToMD5(url) + AUDIO_SUFFIX;
			final String sdPath = context.getFilesDir().getAbsolutePath() + "/"
					+ fileName;
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.download(url, sdPath, new RequestCallBack<File>() {
				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					// Records the saved file name in the audio-file database table.
					EnglishSpeakDbHelper.getInstance(context).addAudioFile(fileName);
					successCount++;
					// Only the success that completes the whole set hides the spinner and may
					// start playback.
					if (successCount == urls.size()) {
						studentAttachPlayerView.dimmisLoading();
					}
					// Playback starts only if every download succeeded.
					if (successCount == urls.size()
							&& downloadFilds.size() == 0) {
						playStudentAudio(0);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Every failure hides the spinner. A 404 gets its own message; each kind is
					// shown only when this is the first failed URL.
					downloadFilds.add(url);
					if (error.getExceptionCode() == 404) {// 404--文件找不到
						if (downloadFilds.size() == 1) {
							ToastUtil.show(context,"语音不存在，播放失败");
						}
						
					} else {
						if (downloadFilds.size() == 1) {// 只提示一次
							ToastUtil.show(context,"有音频下载失败，请重试");
						}
					}
					studentAttachPlayerView.dimmisLoading();
				}
			});
		}
	}
}
