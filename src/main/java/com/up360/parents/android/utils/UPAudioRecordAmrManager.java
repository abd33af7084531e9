/*
 * Runs one recording session at a time, and a non-null mRecorder marks that a session is open.
 * start() checks the permission, opens a new AMR file and posts a tick every second on the main
 * thread. pause() and resume() halt and restart both the recorder and the tick. stop() is called
 * by the caller, or by the tick at the length cap; it releases the recorder and reports the file
 * path. Every listener call is guarded, so no listener is needed, and calls out of order (such as
 * pause before start, or a second start) return early.
 */
package com.up360.parents.android.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import unnamed.AppHelper;

/**
 * Records the microphone to an AMR (narrow band) file in the app's record folder with
 * MediaRecorder, with pause and resume, a once-a-second time report and a length cap; the file is
 * handed on when the recording stops.
 */
public class UPAudioRecordAmrManager {

    public interface IUPRecordListener {
        void onStop(String path);

        void onStart();

        void onPause();

        void onResume();

        void onRecordTimeUpdate(int second);

        void onException();

        void onPermissionCheckFinish(boolean granted);
    }

    private final Context mContext;
    /**
     * Bound to the main looper, so the tick and any stop() it triggers run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IUPRecordListener mListener;
    private MediaRecorder mRecorder;
    private String mPath;
    /**
     * Zero or less means no cap.
     */
    private int mMaxRecordSecond;
    private int mSecond;
    private boolean mPaused;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSecond++;
            if (mListener != null) {
                mListener.onRecordTimeUpdate(mSecond);
            }
            // With a cap of 60, the sixtieth tick reports 60, then stops the recording and posts
            // no further tick.
            if (mMaxRecordSecond > 0 && mSecond >= mMaxRecordSecond) {
                stop();
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public UPAudioRecordAmrManager(Context context) {
        mContext = context;
    }

    public void setMaxRecordSecond(int second) {
        mMaxRecordSecond = second;
    }

    public void setUPRecordListener(IUPRecordListener listener) {
        mListener = listener;
    }

    /** Checks the microphone, then starts a new file; a refused or failed start is reported and nothing records. */
    public void start() {
        // A running session is left alone; a new one only begins after stop() has cleared
        // mRecorder.
        if (mRecorder != null) {
            return;
        }
        boolean granted = RecordPermissionUtil.checkAudioRecordPermission(mContext);
        if (mListener != null) {
            mListener.onPermissionCheckFinish(granted);
        }
        if (!granted) {
            if (mListener != null) {
                mListener.onException();
            }
            return;
        }
        // The file is named by the current time in milliseconds, so each session writes a new
        // file.
        mPath = AppHelper.getRecordDir() + System.currentTimeMillis() + ".amr";
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(mPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // A failed set-up releases the recorder and deletes the half-made file, and mRecorder
            // stays null.
            recorder.release();
            new File(mPath).delete();
            if (mListener != null) {
                mListener.onException();
            }
            return;
        }
        mRecorder = recorder;
        mSecond = 0;
        mPaused = false;
        if (mListener != null) {
            mListener.onStart();
        }
        mHandler.postDelayed(mTick, 1000);
    }

    public void pause() {
        if (mRecorder == null || mPaused) {
            return;
        }
        mRecorder.pause();
        mPaused = true;
        // Resume waits a full second again, so the part of a second recorded before the pause is
        // not counted.
        mHandler.removeCallbacks(mTick);
        if (mListener != null) {
            mListener.onPause();
        }
    }

    public void resume() {
        if (mRecorder == null || !mPaused) {
            return;
        }
        mRecorder.resume();
        mPaused = false;
        if (mListener != null) {
            mListener.onResume();
        }
        mHandler.postDelayed(mTick, 1000);
    }

    /** Ends the file and hands its path on. */
    public void stop() {
        if (mRecorder == null) {
            return;
        }
        mHandler.removeCallbacks(mTick);
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stopped with no audio written: the file is still handed on, as empty
        }
        mRecorder.release();
        // Clearing this ends the session and lets start() open a new file.
        mRecorder = null;
        mPaused = false;
        if (mListener != null) {
            mListener.onStop(mPath);
        }
    }
}
