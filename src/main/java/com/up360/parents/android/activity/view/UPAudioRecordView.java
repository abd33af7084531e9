/*
 * Shows a recording panel whose record, cancel and save buttons drive a UPAudioRecordAmrManager
 * capped at 900 seconds. The buttons only ask the manager to act; its listener callbacks set
 * mStatus, and setStatus then updates the prompt, the animation, the record button image and a
 * screen wake lock. Cancel and save both end with the manager's stop, and the onStop callback
 * tells them apart by mIsCanceled, deleting the file after a cancel and passing its path to onSave
 * otherwise. While a start awaits its permission check, all buttons are unclickable.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.utils.FileUtil;
import com.up360.parents.android.utils.LogUtil;
import com.up360.parents.android.utils.UPAudioRecordAmrManager;
import com.up360.parents.android.utils.UPUtility;

public class UPAudioRecordView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private View mMainView;


    private View mParentView;

    private UPAudioRecordAmrManager mAudioRecordAmrManager;

    private TextView mRecordTimeText;
    private TextView mRecordPromptText;
    private TextView mRecordBtn;
    private TextView mCancelBtn;
    private TextView mSaveBtn;
    private ImageView mRecordAnimImage;

    private Animation mRecordAnim;

    /**
     * Set by cancel before stop, then read and cleared in onStop, so the next recording is saved
     * again.
     */
    private boolean mIsCanceled = false;

    public interface Listener {
        void onSave(String path);

        void onCancel();
    }

	/**
	 * Only these three values are used; STATUS_NONE covers both the state before the first start
	 * and the state after each stop.
	 */
	private final int STATUS_NONE = 1;
	private final int STATUS_RECORDING = 2;
	private final int STATUS_PAUSE = 3;

    private int mStatus = STATUS_NONE;
    private Listener mListener;
	private PowerManager.WakeLock mWakeLock = null;
    private void acquireWakeLock() {
        // The null check keeps one lock per recording span; releaseWakeLock sets the field back to
        // null so the next recording builds a new one.
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            // FULL_WAKE_LOCK keeps the screen on while recording.
            mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
            mWakeLock.acquire();
        }
    }
    private void releaseWakeLock() {
        if (null != mWakeLock && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    public UPAudioRecordView(Context context) {
        this(context, null);
    }

    public UPAudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mMainView = this;
        mParentView = LayoutInflater.from(context).inflate(R.layout.view_audio_record, null);

        addView(mParentView);
        mAudioRecordAmrManager = new UPAudioRecordAmrManager(context);
        loadViewLayout();
        setListener();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
            	 LogUtil.e("jimwind", "cancel");
            	// With nothing recorded the panel just closes; otherwise the file is marked for
            	// deletion before stop so that onStop removes it.
            	if (mStatus == STATUS_NONE) {
            		setVisibility(GONE);
            		mListener.onCancel();
            	} else {
                    mIsCanceled = true;
                    mRecordTimeText.setText("00'00''/15'00''");
                    mAudioRecordAmrManager.stop();
                    setVisibility(GONE);
                	mListener.onCancel();
            	}
                break;
            case R.id.record_btn:
           	 	LogUtil.e("jimwind", "record");
                // The buttons stay unclickable until onPermissionCheckFinish turns them back on.
                if (mStatus == STATUS_NONE) {
                    setAllBtn(false);
                    mAudioRecordAmrManager.start();
                }
                // The record button toggles: a paused recording resumes and a running one pauses,
                // and the new state arrives through onResume or onPause.
                if (mStatus == STATUS_PAUSE){
                    setAllBtn(false);
                    mAudioRecordAmrManager.resume();
                } else if (mStatus == STATUS_RECORDING) {
                    mAudioRecordAmrManager.pause();
                }
                break;
            case R.id.save_btn:
            	 LogUtil.e("jimwind", "save");
                // Saving with nothing recorded is treated as a cancel.
                if (mStatus == STATUS_NONE) {
            		setVisibility(GONE);
            		mListener.onCancel();
            	} else {
                    // mIsCanceled is false here, so the onStop callback hands the path to onSave.
                    mAudioRecordAmrManager.stop();
            		setVisibility(GONE);
            		mRecordTimeText.setText("00'00''/15'00''");
            	}
                break;
        }
    }

    /**
     * 加载View布局
     */
    private void loadViewLayout() {
        mRecordTimeText = (TextView) mParentView.findViewById(R.id.record_time);
        mRecordPromptText = (TextView) mParentView.findViewById(R.id.record_prompt);
        mRecordBtn = (TextView) mParentView.findViewById(R.id.record_btn);
        mCancelBtn = (TextView) mParentView.findViewById(R.id.cancel_btn);
        mSaveBtn = (TextView) mParentView.findViewById(R.id.save_btn);
        mRecordAnimImage = (ImageView) mParentView.findViewById(R.id.record_anim);
        mRecordAnim = AnimationUtils.loadAnimation(mContext, R.anim.rounding);
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        mRecordBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        // 900 seconds is 15 minutes, the limit shown in the time text.
        mAudioRecordAmrManager.setMaxRecordSecond(900);
        mRecordTimeText.setText("00'00''/15'00''");
        mAudioRecordAmrManager.setUPRecordListener(new UPAudioRecordAmrManager.IUPRecordListener() {
			
			@Override
			public void onStop(String path) {
				// Hides the panel and resets the time text even when the stop came from the
				// manager rather than from a button.
				releaseWakeLock();
				setStatus(STATUS_NONE);
			    if (!mIsCanceled) {
					mListener.onSave(path);
				} else {
		            LogUtil.e("jimwind", "delete audio record file " + path);
			        mIsCanceled = false;
					FileUtil.delFile(path);
				}
				mMainView.setVisibility(GONE);
				mRecordTimeText.setText("00'00''/15'00''");
			}
			
			@Override
			public void onStart() {
		        setStatus(STATUS_RECORDING);
			}
			
			@Override
			public void onPause() {
				 setStatus(STATUS_PAUSE);
			}
			
			@Override
			public void onResume() {
				setStatus(STATUS_RECORDING);
			}
			

			@Override
			public void onRecordTimeUpdate(int sceond) {
                // Example: 125 seconds gives 125/60 = 2 and 125%60 = 5, shown as 02'05''/15'00''.
                mRecordTimeText.setText(String.format("%02d'%02d''/15'00''", sceond/60, sceond%60));
			}

            @Override
            public void onException() {
                LogUtil.e("jimwind", "UPAudioRecordView onException");
                // Only shows the permission dialog; mStatus and the buttons are left as they were.
                UPUtility.showRecordPermissionDialog(mContext);
            }


            @Override
            public void onPermissionCheckFinish(boolean bool) {
                LogUtil.e("jimwind", "UPAudioRecordView onPermissionCheckFinish " + bool);
                // Re-enables the buttons that start disabled, whether or not the check passed.
                setAllBtn(true);
                if (bool) {
                    setStatus(STATUS_RECORDING);
                } else {
                    setStatus(STATUS_NONE);
                }
            }

        });

    }


    /**
     * 开始录音
     */
    public void startRecord() {
        // Opens the panel and starts recording right away, without a press of the record button.
        setVisibility(VISIBLE);
        setAllBtn(false);
        mAudioRecordAmrManager.start();
    }

    
    /**
     * 暂停录音
     */
    public void pause() {
        mAudioRecordAmrManager.pause();
    }
    
    /**
     * 录音中状态
     */
    public boolean isRecording() {
    	// A paused recording counts as not recording.
    	return mStatus == STATUS_RECORDING;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * setClickable(false) stops the buttons reacting while a start waits for its permission check.
     */
    private void setAllBtn(boolean b){
        mCancelBtn.setClickable(b);
        mSaveBtn.setClickable(b);
       mRecordBtn.setClickable(b);
    }

    private void setStatus(int status) {
    	mStatus = status;
    	switch (mStatus) {
		case STATUS_NONE:
		// NONE and PAUSE share one look, so a stopped panel also reads as paused, and both drop
		// the wake lock.
		case STATUS_PAUSE:
	        mRecordPromptText.setText("录音暂停");
	        mRecordAnimImage.clearAnimation();
	        mRecordAnimImage.setVisibility(View.INVISIBLE);
			releaseWakeLock();
	        mRecordBtn.setBackgroundResource(R.drawable.record_pause);
			break;
		case STATUS_RECORDING:
			mRecordPromptText.setText("录音中...");
			mRecordAnimImage.startAnimation(mRecordAnim);
	        mRecordBtn.setBackgroundResource(R.drawable.recording);
			acquireWakeLock();
			break;
		default:
			break;
		}
    }
}
