/*
 * A full-screen popup that records an MP3 clip of up to fifteen minutes with MP3Recorder, and
 * offers record, pause/resume, save and cancel controls. One status field drives the flow. A
 * record tap moves it from none to start-record. The recorder's permission callback then moves it
 * to recording, or back to none. Later taps toggle between recording and pause. While the recorder
 * reports recording, a runnable on mHandler counts and shows the seconds once a second. Recorder
 * callbacks only post messages to mp3RecorderHandler, which saves the finished file through the
 * listener or deletes it after a cancel.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.utils.FileUtil;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.UPMediaPlayerManager;
import com.up360.parents.android.utils.UPUtility;

import java.io.File;
import java.io.IOException;

public class AudioRecordPopupWindow extends PopupWindow implements
		View.OnClickListener {

	/**
	 * Codes for messages that the recorder callbacks post to mp3RecorderHandler, so the work runs
	 * on the thread that built the popup.
	 */
	private final int MSG_RECORD_FINISH = 0xFF01;
	private final int MSG_RECORD_PERMISSION = 0xFF02;
	private final int MSG_RECORD_ING = 0xff03;

	/**
	 * START_RECORD means the recorder has been started but its permission check has not reported
	 * back yet.
	 */
	private final int STATUS_NONE = 1;
	private final int STATUS_START_RECORD = 2;
	private final int STATUS_RECORDING = 3;
	private final int STATUS_PAUSE = 4;

	private int mStatus = STATUS_NONE;

	private Listener mListener;
	private View mParentView;
	private TextView mRecordTimeText;
	private TextView mRecordBtn;
	private ImageView mRecordAnimImage;
	private Animation mRecordAnim;
	private TextView tvRecordNote;
	private TextView mCancelBtn;
	private TextView mSaveBtn;
	/**
	 * Full path of the last finished recording, set in onMP3RecordFinished before the finish
	 * message is posted.
	 */
	private String mAudioRecordFile;
	private int mAudioRecordDuration;

	private MP3Recorder mMP3Recorder;
	private Context mContext;

	/**
	 * Non-null only while held; it is nulled on release, so each acquire builds a new lock.
	 */
	private PowerManager.WakeLock mWakeLock = null;

	/**
	 * Set by cancel() before stopping, so the finish message deletes the file instead of saving
	 * it; each record tap clears it.
	 */
	private boolean isCancel = false;

	/**
	 * Elapsed seconds shown in mRecordTimeText; reset to 0 only when a new recording starts, so it
	 * carries across pause and resume.
	 */
	private int mSecond=0;
	Handler mHandler = new Handler();

	/*
	* 更新时间
	* */
	Runnable updateThread = new Runnable() {
		@Override
		public void run() {

			// Reposts itself only while the recorder reports recording, so a pause ends the chain.
			// For example, 75 seconds shows 01'15''/15'00''. Once the count has passed 900
			// (fifteen minutes), the next tick stops the recorder and goes idle; isCancel stays
			// false, so that file is saved.
			if(mMP3Recorder.isRecording()){
				if(mSecond <= 15*60)
				{
					mSecond++;
					// 我们每秒钟更新一次TextView
					mHandler.postDelayed(updateThread, 1000);
					mRecordTimeText.setText(String.format("%02d'%02d''/15'00''", mSecond/60, mSecond%60));
				} else{
					mMP3Recorder.stop();
					setStatus(STATUS_NONE);
				}

			}
		}
	};

	/**
	 * 构造方法。
	 * 
	 * @param context
	 *            上下文。
	 */
	public AudioRecordPopupWindow(Context context) {
		mContext = context;
		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mParentView = layoutInflater.inflate(R.layout.popup_audio_record, null);
		setContentView(mParentView);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mRecordTimeText = (TextView) mParentView.findViewById(R.id.record_time);
		mRecordBtn = (TextView) mParentView.findViewById(R.id.record_btn);
		mRecordAnimImage = (ImageView) mParentView.findViewById(R.id.record_anim);
		mRecordAnim = AnimationUtils.loadAnimation(mContext, R.anim.rounding);
		tvRecordNote = (TextView) mParentView.findViewById(R.id.record_note);
		mCancelBtn = (TextView) mParentView.findViewById(R.id.cancel_btn);
		mSaveBtn = (TextView) mParentView.findViewById(R.id.save_btn);
		// One recorder per popup; its listener below is the only route from recording events back
		// to this window.
		mMP3Recorder = new MP3Recorder(context);
		resetRecordTimeView();

		setOnClick();

		mMP3Recorder.setListener(new MP3Recorder.Listener() {
			@Override
			public void onMP3RecordFinished(String filename) {
				UPUtility.loge("AudioRecord",
						"onMP3RecordFinished " + filename);
				mAudioRecordFile = UPUtility.getFullName(mContext, filename);
				mAudioRecordDuration = UPMediaPlayerManager.getDuration(mContext, mAudioRecordFile);
				// Callbacks touch no views; the UI work happens when mp3RecorderHandler handles
				// this message.
				mp3RecorderHandler.sendEmptyMessage(MSG_RECORD_FINISH);
			}

			// Failures are ignored, so the status stays where it was.
			@Override
			public void onMP3RecordFailed(int reason) {
			}

			@Override
			public void onPermissionCheckFinish(boolean permitted) {
				UPUtility.loge("AudioRecord",
						"permission check " + permitted);
				// A refusal returns the popup to idle and shows the permission dialog; approval
				// moves it on to the recording state.
				if (!permitted) {
					mp3RecorderHandler.sendEmptyMessage(MSG_RECORD_PERMISSION);
				} else {
					mp3RecorderHandler.sendEmptyMessage(MSG_RECORD_ING);
				}
			}
		});
		setStatus(STATUS_NONE);
	}

	private void acquireWakeLock() {
		// Does nothing while a lock is already held, so only one lock is taken per recording
		// stretch.
		if (null == mWakeLock) {
			PowerManager pm = (PowerManager) mContext
					.getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
					"audio_record_popup");
			mWakeLock.acquire();
		}
	}

	private void releaseWakeLock() {
		if (null != mWakeLock && mWakeLock.isHeld()) {
			mWakeLock.release();
			mWakeLock = null;
		}
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}


	private void setOnClick() {
		mCancelBtn.setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);
		mRecordBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		UPUtility.loge("AudioRecord", "onClick status " + mStatus);

		switch (view.getId()) {
		case R.id.cancel_btn:
			cancel();
			break;
		case R.id.save_btn:
			// When idle, Save only reports onCancel. Otherwise it stops the recorder, and the
			// finish message delivers onSave because isCancel is false. Either way the window
			// closes through super.dismiss(), which bypasses the overridden dismiss().
			if (mStatus == STATUS_NONE) {
				mListener.onCancel();
			} else if(mStatus == STATUS_PAUSE || mStatus == STATUS_RECORDING || mStatus == STATUS_START_RECORD){
                mMP3Recorder.stop();
				setStatus(STATUS_NONE);
			}
			resetRecordTimeView();
			super.dismiss();
			break;
		case R.id.record_btn:
			// Cleared so that a recording started now is saved, not deleted, when it finishes.
			isCancel = false;
			if (mStatus == STATUS_NONE) {
				// Without RECORD_AUDIO the permission dialog is shown and the status stays idle.
				if(mContext.getApplicationContext().checkCallingOrSelfPermission("android.permission.RECORD_AUDIO")
			    != PackageManager.PERMISSION_GRANTED) {
					UPUtility.showRecordPermissionDialog(mContext);
                }else {
					try {
						// Each recording gets a new file named from the current time plus .mp3,
						// turned into a full path by UPUtility.getFullName.
						mMP3Recorder
								.setRecordFile(new File(
										UPUtility.getFullName(
												mContext,
												TimeUtils
														.getCurrentTime(TimeUtils.df_filename)
														+ ".mp3")));
                        mSecond = 0;
						mMP3Recorder.start();
						// The first tick comes one second after start. If setRecordFile or start
						// throws, the break skips the tick and the status change, so the popup
						// stays idle.
						mHandler.postDelayed(updateThread, 1000);

					} catch (IOException e) {
						e.printStackTrace();
						break;
					}
					// Only START_RECORD here; the animation, wake lock and visible timer wait
					// until the permission callback reports success.
					setStatus(STATUS_START_RECORD);
				}
			} else if (mStatus == STATUS_PAUSE) {
				try {
					mMP3Recorder.start();
					// Removing any pending tick first keeps a single tick chain, so the count
					// cannot advance twice per second.
					mHandler.removeCallbacks(updateThread);
					mHandler.postDelayed(updateThread, 1000);
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
				setStatus(STATUS_RECORDING);
			} else if (mStatus == STATUS_RECORDING) {
				// No tick is removed here; updateThread stops reposting once the recorder no
				// longer reports recording.
				mMP3Recorder.pause();
				setStatus(STATUS_PAUSE);
			}
			break;
		}
	}

	private void setStatus(int newStatus) {
		UPUtility.loge("AudioRecord", "status " + mStatus + " -> "
				+ newStatus);
		mStatus = newStatus;
		switch (mStatus) {
		case STATUS_START_RECORD:
			UPUtility.loge("AudioRecord", "start record");
			break;
		case STATUS_RECORDING:
			UPUtility.loge("AudioRecord", "recording ...");
			// The animation, button image, wake lock and visible timer come on only here, not at
			// START_RECORD.
			mRecordAnimImage.startAnimation(mRecordAnim);
			mRecordBtn.setBackgroundResource(R.drawable.recording);
			acquireWakeLock();
			mRecordTimeText.setVisibility(View.VISIBLE);
			tvRecordNote.setText("录音中...");
			break;
		case STATUS_PAUSE:
			UPUtility.loge("AudioRecord", "pause");
			mRecordAnimImage.clearAnimation();
			mRecordAnimImage.setVisibility(View.INVISIBLE);
			tvRecordNote.setText("录音暂停");
			releaseWakeLock();
			mRecordBtn.setBackgroundResource(R.drawable.record_offline);
			break;
		// Returns to the idle look and releases the wake lock; mSecond is left as it is until the
		// next start resets it.
		case STATUS_NONE:
			mRecordAnimImage.clearAnimation();
			mRecordAnimImage.setVisibility(View.INVISIBLE);
			releaseWakeLock();
			mRecordBtn.setBackgroundResource(R.drawable.record_offline);
			mRecordTimeText.setVisibility(View.GONE);
			tvRecordNote.setText("点击开始录音");
			resetRecordTimeView();
			break;
		}
	}

	/**
	 * Stops an active recording with isCancel set, so its file gets deleted; onCancel is reported
	 * in both branches before the window closes.
	 */
	private void cancel() {
		if (mStatus == STATUS_NONE) {
			mListener.onCancel();
		} else {
			isCancel = true;
			mMP3Recorder.stop();
			resetRecordTimeView();
			mListener.onCancel();
		}
		setStatus(STATUS_NONE);
		super.dismiss();
	}

	private void resetRecordTimeView() {
		mRecordTimeText.setText("00'00''/15'00''");
		return;
	}

	/**
	 * Ordinary dismiss() calls only show a toast asking the user to close the recording; the
	 * buttons close the window through super.dismiss().
	 */
	@Override
	public void dismiss() {
		ToastUtil.show(mContext, "请关闭录音");
		return;
	}

	/**
	 * Pauses only from the start-record or recording state; idle and paused states are left
	 * unchanged.
	 */
	public void pause() {
		if (mStatus == STATUS_RECORDING || mStatus == STATUS_START_RECORD) {
			mMP3Recorder.pause();
			setStatus(STATUS_PAUSE);
		}
	}

	private Handler mp3RecorderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_RECORD_FINISH:
				// Saves only when a listener is set and the stop was not a cancel; in every other
				// case the file is deleted.
				if (mListener != null && !isCancel) {
					mListener.onSave(mAudioRecordFile);
				} else {
					FileUtil.delFile(mAudioRecordFile);
				}
				break;
			case MSG_RECORD_PERMISSION:
				setStatus(STATUS_NONE);
				UPUtility.showRecordPermissionDialog(mContext);
				break;
				case MSG_RECORD_ING:
					// Skips the move to recording if the popup went idle before the permission
					// result arrived, for example after a cancel or save.
					if (mStatus != STATUS_NONE) {
						setStatus(STATUS_RECORDING);
					}
					break;
			}
		};
	};

	/**
	 * Told the full path of a finished recording, or that the popup closed with nothing to save.
	 */
	public interface Listener {
		/**
		 * 保存回调函数。
		 * 
		 * @param file
		 *            录音文件完整路径。
		 */
		void onSave(String file);

		/**
		 * 取消回调函数。
		 */
		void onCancel();
	}
}
