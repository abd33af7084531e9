/*
 * Records MP3 audio in a full-screen popup through MP3Recorder and reports the finished file to a
 * RecordListener. A status field (NONE, START_RECORD, RECORDING, PAUSE) decides what each button
 * tap does, and setStatus keeps the views and the wake lock in step with it. Recorder callbacks
 * are turned into messages for mp3RecorderHandler, which moves START_RECORD to RECORDING once
 * permission is confirmed. When a recording finishes, that handler either passes the path to the
 * listener or deletes the file, depending on isCancel. A one-second Runnable on mHandler counts
 * recorded seconds and ends the recording at 900 (15 minutes). setListener must be called before
 * cancel or save can run, because those paths call the listener without a null check.
 */
package com.up360.parents.android.activity.ui.homework3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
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

import java.io.File;
import java.io.IOException;

import unnamed.AppHelper;
import unnamed.AudioPlayer;
import unnamed.DateTimeUtils;
import unnamed.CustomDialog2;
import unnamed.MediaUtils;
import unnamed.ToastUtils;

public class AudioRecordPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Codes the recorder listener sends to mp3RecorderHandler, so the status changes they cause
     * run in the handler rather than inside the recorder callback.
     */
    public final int MSG_RECORD_FINISH = 0xff01;   // 结束录音
    public final int MSG_RECORD_PERMISSION = 0xff02;   // 无录音权限
    public final int MSG_RECORD_ING = 0xff03;   // 开始录音

    /**
     * START_RECORD covers the gap between start() and the permission result. RECORDING is set only
     * by MSG_RECORD_ING or by resuming from PAUSE.
     */
    public final int STATUS_NONE = 1;            // 无任何操作状态
    public final int STATUS_START_RECORD = 2;   // 准备点击开始录音的状态
    public final int STATUS_RECORDING = 3;      // 正在录音状态
    public final int STATUS_PAUSE = 4;          // 录音暂停状态
    public int mStatus = STATUS_NONE;

    /**
     * Exists only while status is RECORDING. releaseWakeLock sets it back to null, so the next
     * acquireWakeLock creates a fresh lock.
     */
    public PowerManager.WakeLock mWakeLock = null;

    public static interface RecordListener {
        public void onRecordSaved(String file);
        public void onCancel();
    }

    public Context mContext;

    /**
     * Both are filled in onMP3RecordFinished before MSG_RECORD_FINISH is sent, so the handler
     * always reads values for the file that just finished.
     */
    public String mAudioRecordFile;
    public int mAudioRecordDuration;

    public RecordListener mListener;
    // 是否取消创建音频文件
    public boolean isCancel = false;
    public View mParentView;
    public TextView mRecordTimeText, mRecordBtn;
    public ImageView mRecordAnimImage;
    public Animation mRecordAnim;
    public TextView tvRecordNote;
    public TextView mCancelBtn, mSaveBtn;

    public MP3Recorder mMP3Recorder;

    /**
     * All views and the recorder are created here, so every other method depends on this
     * constructor having run. The window is focusable and matches the parent in both width and
     * height.
     */
    public AudioRecordPopupWindow(Context context) {
        super();
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mParentView = inflater.inflate(R.layout.popup_audio_record_h3,
                null);
        this.setContentView(mParentView);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        mRecordTimeText = (TextView) mParentView.findViewById(R.id.record_time);
        mRecordBtn = (TextView) mParentView.findViewById(R.id.record_btn);
        mRecordAnimImage = (ImageView) mParentView.findViewById(R.id.record_anim);
        mRecordAnim = AnimationUtils.loadAnimation(mContext, R.anim.rounding);
        tvRecordNote = (TextView) mParentView.findViewById(R.id.record_note);
        mCancelBtn = (TextView) mParentView.findViewById(R.id.cancel_btn);
        mSaveBtn = (TextView) mParentView.findViewById(R.id.save_btn);

        mMP3Recorder = new MP3Recorder(context);
        resetRecordTimeView();

        mCancelBtn.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        mRecordBtn.setOnClickListener(this);
        mMP3Recorder.setListener(new MP3Recorder.Listener() {
            @Override
            public void onMP3RecordFinished(String file) {
                AppHelper.noOpLog("recorder", "onMP3RecordFinished " + file);
                // The recorder reports a file name, which is resolved here to a full path under
                // the app files directory.
                mAudioRecordFile = AppHelper.getFilesPath(mContext, file);
                mAudioRecordDuration = AudioPlayer.getDurationFromUrl(mContext, mAudioRecordFile);
                // Whether the file is kept or deleted is decided later in the handler, which reads
                // isCancel at that moment.
                mp3RecorderHandler.sendEmptyMessage(MSG_RECORD_FINISH);
            }

            @Override
            public void onMP3RecordFailed(int errCode) {
            }

            @Override
            public void onPermissionCheckFinish(boolean hasPermission) {
                AppHelper.noOpLog("recorder", "permission check " + hasPermission);
                if(!hasPermission) {
                    mp3RecorderHandler.sendEmptyMessage(MSG_RECORD_PERMISSION);
                } else {
                    mp3RecorderHandler.sendEmptyMessage(MSG_RECORD_ING);
                }
            }
        });
        // Sets the starting UI: animation hidden, time text gone, and the note set to "点击开始录音".
        setStatus(STATUS_NONE);
    }

    /**
     * Every plain dismiss() call, including ones from outside this class, only shows a toast. The
     * popup closes only through super.dismiss() in cancel, the save dialog, the 15-minute limit
     * and save from NONE.
     */
    @Override
    public void dismiss() {
        ToastUtils.showToast(mContext, "请关闭录音");
    }

    @Override
    public void onClick(View v) {
        AppHelper.noOpLog("recorder", "onClick status " + mStatus);
        switch (v.getId()) {
            case R.id.cancel_btn:
                cancel();
                break;
            // The record button moves NONE to START_RECORD, RECORDING to PAUSE and PAUSE to
            // RECORDING. A tap while in START_RECORD does nothing.
            case R.id.record_btn:
                isCancel = false;
                if(mStatus == STATUS_NONE) {
                    // Each fresh recording gets a new time-stamped .mp3 file. Resuming from PAUSE
                    // does not call setRecordFile, so it keeps writing to the same file.
                    mMP3Recorder.setRecordFile(new File(AppHelper.getFilesPath(mContext, DateTimeUtils.getCurrentTime(DateTimeUtils.FILE_NAME_FORMAT) + ".mp3")));
                    try {
                        // The counter restarts at 0 and its first tick runs one second after
                        // start.
                        mSecond = 0;
                        mMP3Recorder.start();
                        mHandler.postDelayed(updateThread, 1000);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On an IOException the status stays NONE, so the next tap tries again.
                        return;
                    }
                    setStatus(STATUS_START_RECORD);
                } else if(mStatus == STATUS_PAUSE) {
                    try {
                        mMP3Recorder.start();
                        // Pending ticks are removed before posting a new one, so only one counter
                        // chain runs at a time.
                        mHandler.removeCallbacks(updateThread);
                        mHandler.postDelayed(updateThread, 1000);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    setStatus(STATUS_RECORDING);
                } else if(mStatus == STATUS_RECORDING){
                    mMP3Recorder.pause();
                    setStatus(STATUS_PAUSE);
                }
                break;
            case R.id.save_btn:
                // A running recording is paused before the prompt appears. From PAUSE or
                // START_RECORD the prompt opens at once.
                if(mStatus == STATUS_RECORDING) {
                    mMP3Recorder.pause();
                    setStatus(STATUS_PAUSE);
                } else if(mStatus == STATUS_NONE){
                    mListener.onCancel();
                    resetRecordTimeView();
                    super.dismiss();
                }
                showPromptDialog();
                break;
        }
    }

    /**
     * Builds a prompt with two choices: "保存录音" stops and keeps the recording, and "继续录音" resumes
     * it. The dialog is skipped when the hosting activity is finishing or destroyed.
     */
    private void showPromptDialog() {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(mContext);
        View contentView = View.inflate(mContext, R.layout.dialog_prompt_content_31_19, null);
        TextView msgTxt = (TextView)contentView.findViewById(R.id.msg);
        msgTxt.setText("是否保存当前录音");
        builder.setContentView(contentView);
        builder.setNegativeButton("保存录音",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        isCancel = false;
                        // A paused or still starting recording is stopped and saved. The finished
                        // file reaches the listener later, through MSG_RECORD_FINISH.
                        if(mStatus == STATUS_PAUSE || mStatus == STATUS_START_RECORD) {
                            mMP3Recorder.stop();
                            setStatus(STATUS_NONE);
                        }
                        dialog.dismiss();
                        // Calls the superclass dismiss directly, because the overridden dismiss()
                        // only shows a toast.
                        AudioRecordPopupWindow.super.dismiss();
                    }
                }, 1);

        builder.setPositiveButton("继续录音",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        isCancel = false;
                        // Only PAUSE is resumed here. In START_RECORD the recorder was never
                        // paused, so nothing needs to change.
                        if(mStatus == STATUS_PAUSE) {
                            try {
                                mMP3Recorder.start();
                                mHandler.removeCallbacks(updateThread);
                                mHandler.postDelayed(updateThread, 1000);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            setStatus(STATUS_RECORDING);
                        }
                        dialog.dismiss();
                    }
                }, 2);
        Dialog prompDialog = builder.create();

        // This cast requires mContext to be an Activity. isDestroyed is called only when SDK_INT
        // is above JELLY_BEAN (16), because it exists from API 17.
        Activity activity = (Activity)mContext;
        if(activity.isFinishing()){
            return;
        }else if (Build.VERSION.SDK_INT> Build.VERSION_CODES.JELLY_BEAN) {
            if (activity.isDestroyed()) {
                return;
            }
        }

        prompDialog.show();
    }

    public void setListener(RecordListener listener) {
        mListener = listener;
    }

    /**
     * Seconds recorded so far. It grows only in ticks that run while the recorder reports that it
     * is recording.
     */
    public int mSecond = 0;
    public Handler mHandler = new Handler();
    /**
     * Each tick reschedules itself one second later, for example mSecond 75 shows
     * "01'15''/15'00''". If the recorder reports it is not recording, the chain ends, and the
     * resume paths post a new tick. At 900 seconds the recorder is stopped, the status is reset
     * and the popup closes; the file then arrives through MSG_RECORD_FINISH.
     */
    public Runnable updateThread = new Runnable() {
        public void run() {
            if (mMP3Recorder.isRecording()) {
                if(mSecond < 900) {
                    mSecond ++ ;
                    mHandler.postDelayed(updateThread, 1000);
                    mRecordTimeText.setText(String.format("%02d'%02d''/15'00''", mSecond/60, mSecond%60));
                } else {
                    mMP3Recorder.stop();
                    setStatus(STATUS_NONE);
                    AudioRecordPopupWindow.super.dismiss();
                }
            }
        }
    };

    public void record() {
        // Does the same as the record button in NONE, for callers that open the popup straight
        // into recording. It does nothing in any other status.
        if(mStatus == STATUS_NONE) {
            mMP3Recorder.setRecordFile(new File(AppHelper.getFilesPath(mContext, DateTimeUtils.getCurrentTime(DateTimeUtils.FILE_NAME_FORMAT) + ".mp3")));
            try {
                mSecond = 0;
                mMP3Recorder.start();
                mHandler.postDelayed(updateThread, 1000);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            setStatus(STATUS_START_RECORD);
        }
    }

    // 暂停录音
    public void pause() {
        // Unlike the button, this also pauses from START_RECORD.
        if(mStatus == STATUS_RECORDING || mStatus == STATUS_START_RECORD) {
            mMP3Recorder.pause();
            setStatus(STATUS_PAUSE);
        }
    }

    // 不保存直接退出录音
    private void cancel() {
        // In NONE there is no file, so only the listener is told. Otherwise isCancel is set before
        // stop(), so the MSG_RECORD_FINISH that follows deletes the file instead of passing it to
        // onRecordSaved.
        if(mStatus == STATUS_NONE) {
            mListener.onCancel();
        } else {
            isCancel = true;
            mMP3Recorder.stop();
            resetRecordTimeView();
            mListener.onCancel();
        }
        setStatus(STATUS_NONE);
        AudioRecordPopupWindow.super.dismiss();
    }

    private void resetRecordTimeView() {
        mRecordTimeText.setText("00'00''/15'00''");
    }

    /**
     * START_RECORD changes no views. RECORDING starts the animation, takes the wake lock and shows
     * the time. PAUSE hides the animation and releases the lock but leaves the time visible. NONE
     * also hides the time and resets it.
     */
    private void setStatus(int status) {
        AppHelper.noOpLog("recorder", "status " + mStatus + " -> " + status);
        mStatus = status;
        switch(status) {
            case STATUS_NONE:
                mRecordAnimImage.clearAnimation();
                mRecordAnimImage.setVisibility(View.INVISIBLE);
                releaseWakeLock();
                mRecordBtn.setBackgroundResource(R.drawable.record_offline);
                mRecordTimeText.setVisibility(View.GONE);
                tvRecordNote.setText("点击开始录音");
                resetRecordTimeView();
                break;
            case STATUS_START_RECORD:
                AppHelper.noOpLog("recorder", "start record");
                break;
            case STATUS_RECORDING:
                // 开始动画
                AppHelper.noOpLog("recorder", "recording ...");
                mRecordAnimImage.startAnimation(mRecordAnim);
                mRecordBtn.setBackgroundResource(R.drawable.recording);
                acquireWakeLock();
                mRecordTimeText.setVisibility(View.VISIBLE);
                tvRecordNote.setText("录音中...");
                break;
            case STATUS_PAUSE:
                AppHelper.noOpLog("recorder", "pause");
                // 暂停动画
                mRecordAnimImage.clearAnimation();
                mRecordAnimImage.setVisibility(View.INVISIBLE);
                tvRecordNote.setText("录音暂停");
                releaseWakeLock();
                mRecordBtn.setBackgroundResource(R.drawable.record_offline);
                break;
        }
    }

    public Handler mp3RecorderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECORD_FINISH:
                    // The file is deleted whenever there is no listener or the recording was
                    // cancelled.
                    if(mListener != null) {
                        if(!isCancel) {
                            mListener.onRecordSaved(mAudioRecordFile);
                        } else {
                            MediaUtils.deleteFile(mAudioRecordFile);
                        }
                    } else {
                        MediaUtils.deleteFile(mAudioRecordFile);
                    }
                    break;
                case MSG_RECORD_PERMISSION:
                    setStatus(STATUS_NONE);
                    // Below API 23 (M) the app shows its own permission dialog. On M and later
                    // nothing more is shown here.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        AppHelper.showRecordPermissionDialog(mContext);
                    }
                    break;
                case MSG_RECORD_ING:
                    // If the status is already NONE, for example after a cancel before the
                    // permission check finished, the message is ignored.
                    if (mStatus != STATUS_NONE) {
                        setStatus(STATUS_RECORDING);
                    }
                    break;
            }
        };
    };

    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        // The null check stops repeated RECORDING transitions from creating a second lock.
        // FULL_WAKE_LOCK keeps the screen on while recording.
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) mContext
                    .getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
                    "audio_record_popup");
            mWakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        // The isHeld check keeps release() from being called on a lock that is not held.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }
}
