/*
 * Implements the recorder start/stop contract by running a FileRecordTask on a background thread,
 * sharing the file, listener, byte buffer and running flag with it through public fields. start()
 * closes any previous file through reset(), stores the target file and listener, starts the task
 * and waits briefly for it to set running. stop() clears running and joins that thread.
 */
package com.lanvatia.media;

import com.lanvatia.AIConfig;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.FileRecordTask;

public final class FileRecorder implements IRecorder {

    public static final String TAG = "FileRecorder";
    public AIConfig config;

    public File mRecordFile;

    public RandomAccessFile recorder;

    public volatile boolean running;

    public byte[] buffer;

    public int bufferSize;

    public Thread thread;

    public OnRecordStateListener onRecordStateListener;

    public OnRecordListener mOnRecordListener;

    public CountDownLatch countDownLatch;
    public boolean synchronizedStop;

    public FileRecorder(){
        // The byte buffer is allocated once here, at 1024 bytes.
        setBufferSize(1 * 1024);
        buffer = new byte[getBufferSize()];
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public AIConfig getConfig() {
        if(null == config) config = AIConfig.getInstance();
        return config;
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    @Override
    public boolean isSynchronizedStop() {
        return synchronizedStop;
    }

    @Override
    public void reset() {
        // Acts only when a file is open: clears running, closes the file and drops file and
        // listener; if close throws, only running is cleared and the fields stay set.
        if (this.recorder == null) {
            return;
        }
        try {
            this.running = false;
            this.recorder.close();
            this.recorder = null;
            this.mRecordFile = null;
            this.mOnRecordListener = null;
        } catch (IOException e) {
            this.running = false;
        }
    }

    public void setBufferSize(int bufferSize) {
        // Sizes below 128 are raised to 128, e.g. 64 becomes 128.
        this.bufferSize = Math.max(bufferSize, 128);
    }

    @Override
    public void setOnRecordStateListener(OnRecordStateListener listener) {
        onRecordStateListener = listener;
    }

    @Override
    public void setSynchronizedStop(boolean synchronizedStop) {
        this.synchronizedStop = synchronizedStop;
    }

    @Override
    public int start(File recordFile, OnRecordListener listener) {
        getConfig().isAndroidDebug();

        if (isRunning()) return 0;

        reset();

        // The task receives only this instance, so the file and listener reach it through these
        // fields, set before the thread starts.
        this.mRecordFile = recordFile;
        this.mOnRecordListener = listener;

        thread = new Thread(new FileRecordTask(this));
        thread.start();

        // Spins for at most 32767 yields waiting for running; start() returns 0 whether or not it
        // became true.
        int yieldCount = Short.MAX_VALUE;
        while ((!running && yieldCount != 0)) {
            Thread.yield();
            yieldCount--;
        }

        int ret = 0;

        return ret;
    }

    @Override
    public int stop() {
        // Unlike AIRecorder.stop(), no listener callback or interrupt flag is involved; an idle
        // recorder returns 0 at once.
        if (!isRunning()) return 0;

        try {
            if(isSynchronizedStop()){
                countDownLatch = new CountDownLatch(1);
            }
            this.running = false;
            thread.join();
            // Waits at most 1000 ms on the latch; a timeout still returns 0, while an exception
            // from join or await returns -1.
            if(isSynchronizedStop()) countDownLatch.await(1000, TimeUnit.MILLISECONDS); // waiting for call stop finished, at the most 1 second
            return 0;
        } catch (Exception ex) {
            return -1;
        }
    }

}
