/*
 * Records 16 kHz mono 16-bit PCM from the microphone through AudioRecord and passes the audio to a
 * writer thread created for each session. The writer is an encoder thread when AIConfig selects
 * MP3 and an AudioWriteThread otherwise. start() builds the recorder with up to three initRecorder
 * attempts, launches a RecordingTask thread with this instance, then spins until that thread marks
 * the recorder running and AudioRecord reports it is recording. The recorder, buffer, writer
 * threads and running flag are public state shared between the caller and that task thread. stop()
 * sets isInterrupted, which makes every later start() return -1 until reset() clears it.
 */
package com.lanvatia.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;

import com.lanvatia.AIConfig;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.cube.util.logger.Logger;
import com.lanvatia.lame.LameEncodeThread;
import com.lanvatia.lame.LameProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.RecordingTask;

public final class AIRecorder implements IRecorder {

    public static final String TAG = "AIRecorder";

    /**
     * Audio Source
     */
    public final int audioSource = MediaRecorder.AudioSource.DEFAULT;
    /**
     * Sample Rate
     */
    public final int sampleRateInHz = 16000;
    /**
     * Audio Channel.
     */
    public final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    /**
     * Audio Format.
     */
    public final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    /* Lame constants */
    /**
     * Lame ENCODE quality.
     */
    public final int lameQuality = 5;
    /**
     * Lame num of channel.
     */
    public final int lameChannel = 1;
    /**
     * Lame output bit rate.
     */
    public final int lameOutBitrate = 32;

    /**
     * Milliseconds of audio the read buffer is sized for: initRecorder turns 50 into 50 * 256000 /
     * 1000 / 8 = 1600 bytes, where 256000 is 16000 samples/s times 16 bits.
     */
    public int interval = 50;

    public AudioRecord recorder;

    /**
     * Volatile so the spin in start() and the join in stop() see changes made on other threads;
     * this class only ever sets it false (in initRecorder and stop), so start() relies on the
     * recording task to set it true.
     */
    public volatile boolean running;

    /**
     * Allocated by initRecorder with minSize elements; its length is also handed to the encoder
     * thread.
     */
    public short[] buffer;

    /**
     * Thread running the RecordingTask; stop() joins it.
     */
    public Thread thread;

    public LameEncodeThread lameThread;
    public AudioWriteThread audioThread;

    // the recorder is interrupted.
    public boolean isInterrupted;

    public OnRecordStateListener onRecordStateListener;

    /* method stack's index in current thread's stackElement.*/
    public int medStackIndex = 2;
    /**
     * Created by stop() only when synchronizedStop is set; stop() then waits on it for up to one
     * second after the join.
     */
    public CountDownLatch countDownLatch;
    public boolean synchronizedStop;

    public AIRecorder() {
    }

    /**
     * Cloning is refused, so an instance's recorder, threads and buffer are never carried into a
     * copy.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    @Override
    public boolean isSynchronizedStop() {
        return synchronizedStop;
    }

    /**
     * Logs the calling frame and clears isInterrupted; this is the only place it is cleared, so
     * reset() must run after stop() before start() can succeed again.
     */
    @Override
    public void reset() {
        // Each lookup takes a fresh stack trace and reads the frame at medStackIndex; the log line
        // is built as Class.method(File:line).
        int stackLineNumber = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String className = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String methodName = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.info(null, className + "." + methodName + "(" + fileName + ":" + stackLineNumber + ")" +
                " " + methodName + " invokes.");
        this.isInterrupted = false;
    }

    @Override
    public void setOnRecordStateListener(OnRecordStateListener listener) {
        onRecordStateListener = listener;
    }

    @Override
    public void setSynchronizedStop(boolean synchronizedStop) {
        this.synchronizedStop = synchronizedStop;
    }

    /**
     * Returns 0 when recording is under way or already running, and -1 when interrupted, when
     * AudioRecord cannot be initialized, or when it is not recording once the wait ends.
     */
    @Override
    public int start(File recordFile, OnRecordListener listener) {
        int stackLineNumber = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String className = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String methodName = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.info(null, className + "." + methodName + "(" + fileName + ":" + stackLineNumber + ")" +
                " " + methodName + " invokes.");

        // After stop(), this path detaches and releases any leftover recorder and sends message
        // code 1 to the encoder thread, then refuses to start.
        if (isInterrupted) {
            if (null != recorder) {
                recorder.setRecordPositionUpdateListener(null, null);
                // 检测lame线程，如果存在则发送结束命令
                if (null != lameThread) {
                    Message.obtain(lameThread.getHandler(), 1).sendToTarget();
                }
                recorder.release();
                recorder = null;
            }
            Logger.warn(null, className + "." + methodName + "(" + fileName + ":" + stackLineNumber + ")" +
                    " record start, but interripted, maybe an error arrived!");
            return -1;
        }

        //避免重复初始化
        if (running) {
            // A second start() while running returns 0 without touching the recorder or firing
            // onStart.
            return 0;
        }

        // onStart fires before initialization, so it is delivered even when initialization later
        // fails.
        if (onRecordStateListener != null) onRecordStateListener.onStart();

        // Up to three initRecorder attempts; the loop breaks as soon as an existing recorder
        // reports STATE_INITIALIZED, so a recorder kept from a previous session is reused as is.
        int retry = 3;
        do {
            // 只有录音器未初始化时才需要重新初始化
            if (null == recorder
                    || recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                // A recorder that failed to initialize is released and its writer threads are sent
                // code 1 (for AudioWriteThread: drain queued chunks, close the file, quit the
                // looper) before a fresh attempt creates new ones.
                if (null != recorder) {
                    recorder.setRecordPositionUpdateListener(null, null);
                    recorder.release();
                    recorder = null;
                    if (null != lameThread) {
                        Message.obtain(lameThread.getHandler(), 1).sendToTarget();
                        lameThread = null;
                    }
                    if (null != audioThread) {
                        Message.obtain(audioThread.getHandler(), 1).sendToTarget();
                        audioThread = null;
                    }
                }
                initRecorder(recordFile);
            } else {
                break;
            }
            retry--;
        } while (retry != 0);

        if (recorder == null || recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            // not initialized exception
            Logger.warn(null, className + "." + methodName + "(" + fileName + ":" + stackLineNumber + ")" +
                    " recorder state not initialized, record cannot continue.");
            // Error code 923010 goes to the listener and the caller gets -1.
            listener.onError(923010, ErrorCode.getErrorMsg(923010, 2));
            return -1;
        }

        // The task receives this recorder plus the caller frame strings and runs on its own
        // thread, so start() only waits for capture to begin.
        thread = new Thread(new RecordingTask(this, className, methodName, fileName,
                recordFile, listener));
        thread.start();

        // 等待录音线程开始录音，超过让步次数或被中断时退出等待
        int yield = Short.MAX_VALUE;
        // The loop continues while running is false or a non-null recorder is not yet recording;
        // isInterrupted becoming true or using up Short.MAX_VALUE (32767) yields also ends it.
        while ((!running || (this.recorder != null && this.recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING))) {
            if (this.isInterrupted || yield == 0) break;
            Thread.yield();
            yield--;
        }

        // The result depends only on the final recording state, so a timed-out wait or a null
        // recorder gives -1.
        int result = -1;
        if (this.recorder != null) {
            if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) result = 0;
        }
        return result;
    }

    /**
     * Fires onStop and sets isInterrupted even when nothing is running, so any stop() blocks later
     * start() calls until reset().
     */
    @Override
    public int stop() {
        int stackLineNumber = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String className = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String methodName = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.info(null, className + "." + methodName + "(" + fileName + ":" + stackLineNumber + ")"
                + " " + methodName + " invokes.");

        if (onRecordStateListener != null) onRecordStateListener.onStop();

        this.isInterrupted = true;

        if (!isRunning()) return 0;

        int ret = 0;
        try {
            // With synchronizedStop, a fresh latch is created before running is cleared; the
            // await's timeout result is ignored, so waiting the full 1000 ms still returns 0.
            if(isSynchronizedStop()){
                this.countDownLatch = new CountDownLatch(1);
            }
            running = false;
            // join() blocks until the recording thread ends; an InterruptedException or any other
            // exception in this block makes stop() return -1.
            thread.join();
            if(synchronizedStop) countDownLatch.await(1000, TimeUnit.MILLISECONDS); // waiting for call stop finished, at the most 1 second
        } catch (Exception e) {
            ret = -1;
        }

        return ret;
    }

    /**
     * Clears running, builds a new AudioRecord and buffer, and starts the writer thread chosen by
     * AIConfig; only a FileNotFoundException from a writer constructor is caught, and it leaves
     * recorder null, which start() treats as a failed attempt to retry.
     */
    private void initRecorder(File recordFile) {
        int stackLineNumber = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String className = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String methodName = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.info(null, className + "." + methodName + "(" + fileName + ":" + stackLineNumber + ")" +
                " " + methodName + " invokes.");

        try {
            running = false;

            // With interval 50 this is 1600 bytes; the read size below is at least this and at
            // least the platform minimum.
            int bitRate = interval * 256000 / 1000 / 8;
            int minBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            // AudioRecord's internal buffer is 30 times the platform minimum, independent of
            // minSize.
            int bufferSize = 30 * minBufferSize;
            int minSize = Math.max(minBufferSize, bitRate);

            int capacity = minSize / 2;
            // minSize / 2 is treated as a sample count and raised to the next multiple of 160,
            // then doubled back: minSize 2048 gives 1024 samples, 1024 % 160 = 64, so 1120 samples
            // and minSize 2240; 1600 gives 800, already a multiple, and stays.
            if (capacity % 160 != 0) {
                // round up to a multiple of 160 samples
                minSize = (capacity + (160 - capacity % 160)) * 2;
            }

            //计数个数，一个计数两个字节，16个比特位
            recorder = new AudioRecord(audioSource, sampleRateInHz, channelConfig,
                    audioFormat, bufferSize);

            buffer = new short[minSize];
            /*
             * Configures audio encoder.
             */
            if (AIConfig.getInstance().isAudioFormatMp3()) {
                lameThread = new LameEncodeThread(recordFile, buffer.length);
                lameThread.start();
                recorder.setRecordPositionUpdateListener(lameThread, lameThread.getHandler());
                // 160 frames at 16000 Hz gives a periodic notification every 10 ms.
                recorder.setPositionNotificationPeriod(160);
                try {
                    // If the native encoder library cannot be linked, the error is only printed
                    // and initialization continues with the encoder thread already started.
                    LameProxy.init(sampleRateInHz, lameChannel, sampleRateInHz, lameOutBitrate, lameQuality);
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                }
            } else {
                // Mono (1 channel), 16 bits per sample, at the recorder's sample rate.
                audioThread = new AudioWriteThread(recordFile,
                        1, 16,
                        sampleRateInHz);
                audioThread.start();
                // getHandler() waits until the writer thread has built its handler, so
                // notifications are delivered to that thread.
                recorder.setRecordPositionUpdateListener(audioThread, audioThread.getHandler());
                recorder.setPositionNotificationPeriod(160);
            }

        } catch (FileNotFoundException e) {
            if (null != recorder) {
                recorder.release();
                recorder = null;
            }
            e.printStackTrace();
            int stackLineNumber2 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            Logger.error(e, className + "." + methodName + "(" + fileName + ":" + stackLineNumber2 + ") "
                    + methodName + " record file not exist,please check!");
        }
    }

}
