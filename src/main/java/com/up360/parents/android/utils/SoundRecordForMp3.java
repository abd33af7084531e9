/*
 * Records 16 kHz mono 16-bit PCM from the microphone into a .raw file and converts it to an MP3
 * once recording stops. startRecording builds a fresh AudioRecord and starts a writer thread that
 * loops while the volatile isRecording flag is set. stopRecord clears the flag, stops the
 * recorder, waits for the writer, then hands both paths to an AsyncTask that runs FLameUtils. That
 * task reports through SoundRecordMp3Listener on the UI thread. The listener must be set before
 * startRecording, since the error paths call it without a null check.
 */
package com.up360.parents.android.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pocketdigi.utils.FLameUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 描述: 录音工具类
 */

public class SoundRecordForMp3 {

    // 音频源（从哪里获的录音数据）
    private int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;

    // 音频通道
    private static int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;

    // 音频格式
    private static int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Paths are built by plain concatenation with this prefix, so it must end with a path
     * separator.
     */
    private String soundRecordDir = "";

    // 采样率
    private static int SAMPLE_RATE = 16000;

    // 录音对象
    private AudioRecord audioRecord;

    // 录音数据
    private short[] writeFileBuffer;

    // 是否正在录音
    private volatile boolean isRecording = false;

    // 录音写文件线程
    private Thread writeThread;

    // 录音文件路径
    private String rawFilePath = "";

    // mp3路径
    private String mp3FilePath = "";

    // 录音监听
    private SoundRecordMp3Listener soundRecordMp3Listener;

    /**
     * Used only for the failure Toast.
     */
    private Context context;

    public SoundRecordForMp3(Context context, String soundRecordDir) {
        this.context = context;
        this.soundRecordDir = soundRecordDir;

        FileUtil.createDir(soundRecordDir);
    }

    /**
     * 初始化录音对象（初始化缓存大小）
     */
    private void initRecord() {

        // 获取缓存Buffer的最小大小（字节）
        int bufferSizeInBytes = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);

        // 创建音频存储缓存
        writeFileBuffer = new short[bufferSizeInBytes];

        // 初始化录音对象
        audioRecord = new AudioRecord(AUDIO_SOURCE, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, bufferSizeInBytes);
    }

    /**
     * 开始录音
     */
    public void startRecording(String soundRecordName) {

        // A second start while recording is ignored, so the running writer and file are kept.
        if (isRecording)
            return;

        // Each start replaces audioRecord with a new instance, so stopRecord or release must have
        // run after the previous recording to free it.
        initRecord();

        // 设置音频存储路径
        getFilePath(soundRecordName);

        try {
            // 开始录音
            audioRecord.startRecording();

            // 录音状态设置为true
            isRecording = true;

            // 将录音数据写入文件
            writeThread = new Thread(new WriteBufferRunnable(new File(rawFilePath)));
            // isRecording is set before the writer starts, so the writer's first loop check sees
            // true.
            writeThread.start();

        } catch (IllegalStateException e) {
            e.printStackTrace();
            // If audioRecord.startRecording throws, isRecording stays false and no writer runs;
            // the listener is told through exception().
            soundRecordMp3Listener.exception();


        } catch (Throwable e) {
            e.printStackTrace();
            soundRecordMp3Listener.exception();
        }

    }

    /**
     * 停止录音
     */
    public void stopRecord() {

        // Stopping when idle only frees the recorder; no conversion runs and no callback fires.
        if (!isRecording) {
            release();
            return;
        }

        // Clearing the flag ends the writer loop. The writer is waited for, so the raw file is
        // closed before conversion and no read is running when release() runs.
        isRecording = false;

        // 停止录音
        audioRecord.stop();

        try {
            writeThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // raw转换为mp3
        new RawConversionMp3().execute(rawFilePath, mp3FilePath);

        release();
    }

    // 是否是点击返回按钮停止录音
    private boolean mIsBackKeyClick = false;

    /**
     * 后退键停止录音
     */
    public void stopByBackKey() {
        // The flag is taken by the conversion started here and then reset for later recordings.
        mIsBackKeyClick = true;
        stopRecord();
        mIsBackKeyClick = false;
    }

    /**
     * 获取录音文件存储路径
     */
    private void getFilePath(String soundRecordName) {

        // The name is prefixed with the current time as formatted by TimeUtils, and the raw and
        // mp3 files share that base name.
        soundRecordName = TimeUtils.getCurrentTime(TimeUtils.dateFormat10) + soundRecordName;

        // 文件名
        rawFilePath = this.soundRecordDir + soundRecordName + ".raw";

        // mp3文件路径
        mp3FilePath = this.soundRecordDir + soundRecordName + ".mp3";

        // The mp3 file is created up front; a failure here is only logged and recording continues.
        try {
            // 创建mp3文件
            FileUtil.createSdFile(mp3FilePath);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // 录音写文件线程
    class WriteBufferRunnable implements Runnable {

        private File file;

        public WriteBufferRunnable(File file) {
            this.file = file;
        }

        @Override
        public void run() {

            // 输出流
            DataOutputStream dos = null;

            try {
                // DataOutputStream writes each short big-endian, so the raw file holds two bytes
                // per sample in that order.
                dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));

                int number = 0;

                while (isRecording) {
                    // read returns a count of shorts; writeFileBuffer was sized with the minimum
                    // byte count, so it holds twice as many bytes as that minimum.
                    int bytes = audioRecord.read(writeFileBuffer, 0, writeFileBuffer.length);

                    number++;
                    // Only a failed first read counts as a recording error: it ends the loop and
                    // posts to handler. A later read returning zero or less writes nothing and the
                    // loop goes on.
                    if (bytes <= 0 && number == 1) {
                        isRecording = false;
                        handler.sendEmptyMessage(0);
                    }

                    // 写入文件
                    for (int i = 0; i < bytes; i++) {
                        dos.writeShort(writeFileBuffer[i]);
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                // Other errors are only printed; the finally block still flushes and closes the
                // file.
                System.out.println("录音报错---------------->");
            } finally {
                if (dos != null) {
                    try {
                        dos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            dos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }

    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * created this object, which therefore needs a Looper. It tells the listener and frees the
     * recorder after a failed first read.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            soundRecordMp3Listener.exception();
            release();
        }
    };

    class RawConversionMp3 extends AsyncTask<String, Integer, Boolean> {

        private String rawFile = "";
        private String mp3File = "";
        /**
         * As a field initializer, the value is copied when stopRecord builds the task, before
         * stopByBackKey resets the outer flag.
         */
        private boolean mIsBackKeyClick = SoundRecordForMp3.this.mIsBackKeyClick;

        @Override
        protected Boolean doInBackground(String... params) {

            rawFile = params[0];
            mp3File = params[1];

            // Runs on a background thread; one channel and SAMPLE_RATE match the settings used
            // when recording.
            FLameUtils fLameUtils = new FLameUtils(1, SAMPLE_RATE, 96);

            // raw转换为mp3
            return fLameUtils.raw2mp3(rawFile, mp3File);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            Log.e("SoundRecordForMp3", "mIsBackKeyClick = " + mIsBackKeyClick);
            // onPostExecute runs on the UI thread, so listener calls and the Toast happen there;
            // the raw file is deleted whether or not conversion succeeded.
            if (result) {
                // 转换成功删除原来的raw文件
                FileUtil.delFile(rawFile);

                // 如果是后退键停止录音，不执行监听事件
                if (mIsBackKeyClick) {
                    // A back-key stop still converts, but then discards the mp3 without notifying
                    // the listener.
                    FileUtil.delFile(mp3File);
                } else {
                    soundRecordMp3Listener.soundRecordMp3Success(mp3File);
                }

            } else {

                // 转换失败删除原来的raw文件和创建的mp3文件
                FileUtil.delFile(rawFile);
                FileUtil.delFile(mp3File);

                if (!mIsBackKeyClick) {
                    Toast.makeText(context, "录音失败", Toast.LENGTH_LONG).show();
                    soundRecordMp3Listener.soundRecordMp3Fail();
                }
            }
        }
    }

    // 录音回调
    public interface SoundRecordMp3Listener {
        /**
         * 录音成功
         */
        void soundRecordMp3Success(String soundRecordPath);

        void soundRecordMp3Fail();

        /**
         * The default does nothing, so listeners need only implement success and failure.
         */
        default void exception() {
        }
    }

    /**
     * 设置录音回调
     */
    public void setSoundRecordMp3Listener(SoundRecordMp3Listener soundRecordMp3Listener) {
        this.soundRecordMp3Listener = soundRecordMp3Listener;
    }

    /**
     * 重置录音对象
     */
    public void release() {
        // Nulling the field makes repeated calls no-ops.
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * Setting false from outside ends the writer loop without stopping the recorder or starting
     * conversion.
     */
    public void setRecording(boolean recording) {
        isRecording = recording;
    }
}
