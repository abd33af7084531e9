/*
 * Runs one spoken-sentence assessment at a time through the iFlytek evaluator while encoding the
 * same microphone audio to MP3. A caller sets the sentence and timeout with setData, optionally a
 * Listener, then calls start. The evaluator's volume callbacks carry raw PCM, which is turned into
 * 16-bit samples and queued on a DataEncodeThread started on the first callback. When speech ends,
 * by silence (onEndOfSpeech) or by stop, the encoder is told to finish and a 500 ms poll on
 * checkFinishHandler waits for both the score result and the MP3. mStatus, the two finish flags,
 * mIsInterrupted and isTimeout are shared by these callbacks and decide which path runs.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.czt.mp3recorder.DataEncodeThread;
import com.czt.mp3recorder.util.LameUtil;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechUtility;
import unnamed.ParsedResult;
import unnamed.ResultParser;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.english.EnglishEntity;
import com.up360.parents.android.bean.SpokenEnglishSentenceBean;
import com.up360.parents.android.utils.FileUtil;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.UPUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.ByteOrder;

public class SpeechEvaluatorManager {
    private static final String PREFER_NAME = "ise_settings";
    private static final int REQUEST_CODE_SETTINGS = 1;

    private final String TAG = SpeechEvaluatorManager.class.getSimpleName();
    private final int MSG_FINISH_CHECKING = 1;
    /**
     * Used for vad_bos, vad_eos and speech_timeout alike; stays -1 until setData supplies a value.
     */
    private int mSpeechTimeout = -1;
    private Context mContext;
    private SpeechEvaluator mIse;
    // MP3 Encode 使用的变量
    private DataEncodeThread mEncodeThread;
    /**
     * LAME settings used once per recording in onVolumeChanged: mono input at 16000 Hz, 32 kbps
     * output at quality 7.
     */
    private static final int DEFAULT_LAME_MP3_QUALITY = 7;
    private static final int DEFAULT_LAME_IN_CHANNEL = 1;
    private static final int DEFAULT_LAME_MP3_BIT_RATE = 32;
    private static final int DEFAULT_SAMPLING_RATE = 16000;
    /**
     * Recording state goes from STOP to START in start(), from START to RECORDING on the first
     * volume callback, and back to STOP on an evaluator error, a failed MP3 file open, or when the
     * encoder reports it has finished.
     */
    private final int STATUS_STOP = 0xFF01;
    private final int STATUS_START = 0xFF02;
    private final int STATUS_RECORDING = 0xFF03;
    private int mStatus = STATUS_STOP;

    /**
     * Set by the final score result and by the encoder callback respectively; the finish poll
     * reports onFinished only when both are true, and both are cleared each time a mark starts.
     */
    private boolean isMarkFinished = false;
    private boolean isMP3EncodeFinished = false;
    /**
     * Base name shared by the evaluator's .wav and the encoder's .mp3; replaced with a timestamp
     * on each start().
     */
    private String mRecordFileName = "temp";
    /**
     * Set when silence ended the speech, so that a later stop() does not repeat the mark-start
     * work.
     */
    private boolean isTimeout = false;
    private Listener mListener;
    /**
     * Smoothed level fed to onVolumeChanged; reset to 0 on each start().
     */
    private float mVolume;
    private final String READ_TIME_MAX = "5000";
    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            Log.e(TAG, "evaluator result :" + isLast);

            // Only the final result is parsed; partial results are just logged.
            if (isLast) {

                String resultString = result.getResultString();
                ResultParser resultParser = new ResultParser();
                ParsedResult resultBean = resultParser.parse("" + resultString);
                if (mListener != null) {
                    log("mark finished ------------------------");
                    // The wav name recorded on the sentence matches the ise_audio_path set in
                    // setParams.
                    mSentence.setTempAudioFileName(mRecordFileName + ".wav");
                    isMarkFinished = true;
                    // Elapsed time is measured from mMarkStartTime, set when the mark began; e.g.
                    // a mark started at 1000 and finishing at 1800 reports 800 ms.
                    mListener.onMarkFinished(resultBean, mSentence, System
                            .currentTimeMillis() - mMarkStartTime);
                }
            }

        }

        @Override
        public void onError(SpeechError error) {
            Log.e(TAG, "error:" + error.getErrorCode() + "," + error.getErrorDescription());
            // Resetting to STOP lets the next start() proceed even though the encoder never
            // reported.
            mStatus = STATUS_STOP;
            // Code 20006 is answered with the record-permission dialog instead of a toast, and the
            // listener is not told.
            if (error.getErrorCode() == 20006) {
                UPUtility.showRecordPermissionDialog(mContext);
            } else {
                ToastUtil.show(mContext, "error:" + error.getErrorCode() + ","
                        + error.getErrorDescription());
                if (mListener != null) {
                    mListener.onIflytekError(error, mSentence);
                }
            }
        }

        @Override
        public void onBeginOfSpeech() {
            Log.e(TAG, "evaluator begin");
            // Clears any interrupt left from the previous attempt, so the encoder callback keeps
            // this recording's files.
            mIsInterrupted = false;
        }

        @Override
        public void onEndOfSpeech() {
            Log.e(TAG, "evaluator stoped -------- perhaps silence timeout");
            // Marks that silence ended the speech, so stop() will skip its own copy of these
            // steps.
            isTimeout = true;
            long timeStamp = System.currentTimeMillis();
            isMarkFinished = false;
            isMP3EncodeFinished = false;
            if (mListener != null) {
                mListener.onMarkStart();
            }
            mSentence.setTimeStamp(timeStamp);
            mMarkStartTime = timeStamp;
            log("start mark at " + mMarkStartTime + " onEndOfSpeech");

            // 1: 通知编码线程停止
            if (mEncodeThread != null) {
                // Message 1 is the stop notice sent to the encoder's handler; onDataEncodeFinished
                // is what later sets isMP3EncodeFinished.
                Message msg = Message.obtain(mEncodeThread.getHandler(), 1);
                msg.sendToTarget();
            }

            // The guard keeps a single polling chain even if both this callback and stop() try to
            // schedule one.
            if (!checkFinishHandler.hasMessages(MSG_FINISH_CHECKING)) {
                checkFinishHandler.sendEmptyMessageDelayed(MSG_FINISH_CHECKING, 500);
            }

        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            if (mListener != null) {
                // Moves the displayed level one step toward the reported volume per callback, then
                // scales by 7; e.g. volume 10 from a level of 0 gives 1, reported as 7. An equal
                // volume still steps down.
                if (mVolume < (float) volume)
                    mVolume++;
                else
                    mVolume--;
                mListener.onVolumeChanged(mVolume * 7);
            }
            // The first callback after start() sets up the encoder, since it is the first point
            // where a PCM chunk and its size are known.
            if (mStatus == STATUS_START) {
                mStatus = STATUS_RECORDING;
                LameUtil.init(DEFAULT_SAMPLING_RATE, DEFAULT_LAME_IN_CHANNEL,
                        DEFAULT_SAMPLING_RATE, DEFAULT_LAME_MP3_BIT_RATE, DEFAULT_LAME_MP3_QUALITY);
                try {
                    File file = new File(EnglishEntity.getDataFileDir(mContext) + mRecordFileName
                            + ".mp3");
                    // The first chunk's byte length sizes the encoder's buffer.
                    mEncodeThread = new DataEncodeThread(file, data.length);
                    mEncodeThread.setListener(new DataEncodeThread.Listener() {
                        @Override
                        public void onDataEncodeFinished(String filename, boolean isException) {

                            // An interrupted attempt deletes both the mp3 and the evaluator's wav
                            // instead of reporting them.
                            if (mIsInterrupted) {
                                FileUtil.delFile(EnglishEntity.getDataFileDir(mContext) + filename);
                                FileUtil.delFile(EnglishEntity.getRecordDir() + mRecordFileName
                                        + ".wav");
                            } else {
                                // A failed encode leaves isMP3EncodeFinished false, so the finish
                                // poll will end in onCheckTimeOut.
                                if (!isException) {
                                    isMP3EncodeFinished = true;
                                    if (mListener != null) {
                                        mListener.onRecordFinish(filename, mSentence);
                                    }
                                }
                            }
                            // Reached whatever the outcome, returning the manager to idle for the
                            // next start().
                            mStatus = STATUS_STOP;

                        }
                    });
                    mEncodeThread.start();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    mEncodeThread = null;
                    mStatus = STATUS_STOP;
                }
            }
            // Every chunk, including the first, is queued after conversion to 16-bit samples.
            if (mEncodeThread != null) {
                short[] s = Bytes2Shorts(data);
                mEncodeThread.addTask(s, s.length);
            }
        }// 录音中音量变化

        @Override
        public void onEvent(int eventType, int isLast, int arg2, Bundle arg3) {

        }

    };
    private SpokenEnglishSentenceBean mSentence;

    public SpeechEvaluatorManager(Context context) {

        mContext = context;
        SpeechUtility.createUtility(context, context.getString(R.string.kdxf_app_id));
        mIse = SpeechEvaluator.createEvaluator(context, null);
    }

    /**
     * Needs setData to have been called, since mSentence is read here. Only an idle manager
     * begins; otherwise a toast says recording is already running or starting.
     */
    public void start() {
        // 判断是否为空闲状态
        if (mStatus == STATUS_STOP) {
            // 初始工作状态
            mStatus = STATUS_START;
            mVolume = 0f;

            mRecordFileName = TimeUtils.getCurrentTime(TimeUtils.df_filename);
            // 给科大评测配置参数
            setParams();
            log("startEvaluating text " + mSentence.getScoreText() + "/" + mSentence.getText());
            // 开始录音
            if (TextUtils.isEmpty(mSentence.getScoreText())) {
                mIse.startEvaluating(EnglishEntity.wipeOffSign(mSentence.getText()), null
                        , mEvaluatorListener);
            } else {
                mIse.startEvaluating(EnglishEntity.wipeOffSign(mSentence.getScoreText()), null
                        , mEvaluatorListener);
            }
        } else if (mStatus == STATUS_RECORDING) {
            ToastUtil.show(mContext, "正在录音...");
        } else if (mStatus == STATUS_START) {
            ToastUtil.show(mContext, "正在启动录音");
        }
    }

    private String language, category, result_level;

    /**
     * Configures an English sentence evaluation with complete (XML) results and has the SDK save
     * the audio as wav under the record dir using the current mRecordFileName, so it must run
     * after that name is set.
     */
    private void setParams() {
        // 设置评测语言
        language = "en_us";
        //评测题型：句子词汇段落
        category = "read_sentence";
        //结果级别：plain,normal,complete
        result_level = "complete";

        // Both silence limits and the overall speech timeout reuse the one value from setData.
        String vad_bos = String.valueOf(mSpeechTimeout);
        String vad_eos = String.valueOf(mSpeechTimeout);
        // 设置语言
        mIse.setParameter("language", language);
        // 设置评测题型
        mIse.setParameter("category", category);
        // 设置字符编码
        mIse.setParameter("text_encoding", "utf-8");
        // 开始端点前静音
        mIse.setParameter("vad_bos", vad_bos);
        // 结束端点静音
        mIse.setParameter("vad_eos", vad_eos);

        mIse.setParameter("speech_timeout", String.valueOf(mSpeechTimeout));
        // 设置结果级别-complete模式结果是xml
        mIse.setParameter("result_level", result_level);
        // 设置音频保存格式-wav
        mIse.setParameter("audio_format", "wav");
        //写音频文件路径
        mIse.setParameter("ise_audio_path", EnglishEntity.getRecordDir()
                + mRecordFileName + ".wav");

    }

    /**
     * Builds a 16-bit value from at most two bytes in the given order; e.g. {0x12, 0x34}
     * big-endian gives 0x1234, and the same bytes little-endian give 0x3412. An empty array gives
     * 0.
     */
    public short getShort(byte[] buf, boolean bBigEnding) {
        if (buf == null) {
            throw new IllegalArgumentException("byte array is null!");
        }
        if (buf.length > 2) {
            throw new IllegalArgumentException("byte array size > 2 !");
        }
        short r = 0;
        if (bBigEnding) {
            //Big Endian
            for (int i = 0; i < buf.length; i++) {
                r <<= 8;
                r |= (buf[i] & 0x00ff);
            }
        } else {
            for (int i = buf.length - 1; i >= 0; i--) {
                r <<= 8;
                r |= (buf[i] & 0x00ff);
            }
        }
        return r;
    }

    /**
     * True when the device's native byte order is big-endian; getShort(byte[]) uses this to read
     * samples in native order.
     */
    public boolean testCPU() {
        return ByteOrder.nativeOrder().equals(ByteOrder.BIG_ENDIAN);
    }

    public short getShort(byte[] buf) {
        return getShort(buf, testCPU());
    }

    /**
     * Splits PCM bytes into 16-bit samples, two bytes each, in native order; an odd final byte is
     * dropped, so 5 bytes give 2 samples.
     */
    public short[] Bytes2Shorts(byte[] buf) {
        byte bLength = 2;
        short[] s = new short[buf.length / bLength];
        for (int iLoop = 0; iLoop < s.length; iLoop++) {
            byte[] temp = new byte[bLength];
            for (int jLoop = 0; jLoop < bLength; jLoop++) {
                temp[jLoop] = buf[iLoop * bLength + jLoop];
            }
            s[iLoop] = getShort(temp);
        }
        return s;
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    /**
     * Callbacks raised by the manager; onFinished and onCheckTimeOut come from checkFinishHandler,
     * onRecordFinish from the encoder listener, and the rest from evaluator callbacks.
     */
    public interface Listener {
        void onVolumeChanged(float volume);

        void onRecordFinish(String filename, SpokenEnglishSentenceBean sentence);


        void onIflytekError(SpeechError error, SpokenEnglishSentenceBean sentence);

        void onMarkFinished(ParsedResult result, SpokenEnglishSentenceBean sentence, long endTime);

        void onMarkStart();

        void onFinished();

        void onCheckTimeOut();
    }

    /**
     * Must precede start(); returns this so start() can be chained.
     */
    public SpeechEvaluatorManager setData(SpokenEnglishSentenceBean sentence, int speechTimeout) {
        this.mSentence = sentence;
        mSpeechTimeout = speechTimeout;
        return this;
    }

    /**
     * Acts only while the evaluator is running: it stops evaluation without starting a mark, and
     * mIsInterrupted makes the encoder callback delete the recorded files. The flag stays set
     * until the next onBeginOfSpeech.
     */
    public void interrupt() {
        if (mIse.isEvaluating()) {
            mIse.stopEvaluating();
            mIsInterrupted = true;
            if (mEncodeThread != null) {
                Message message = Message.obtain(mEncodeThread.getHandler(), 1);
                message.sendToTarget();
            }
        }
    }

    /**
     * Ends recording by hand and begins the same mark sequence as onEndOfSpeech. If silence
     * already did that, or the attempt was interrupted, it only clears isTimeout.
     */
    public void stop() {
        log("isEvaluating?" + mIse.isEvaluating() + " ****** isTimeout?" + isTimeout);

        if (isTimeout || mIsInterrupted) {
            isTimeout = false;
        } else {
            long timeStamp = System.currentTimeMillis();
            isMarkFinished = false;
            isMP3EncodeFinished = false;
            if (mListener != null) {
                mListener.onMarkStart();
            }
            mSentence.setTimeStamp(timeStamp);
            mMarkStartTime = timeStamp;
            log("start mark at " + mMarkStartTime + " (stop())");

            if (mEncodeThread != null) {
                Message msg = Message.obtain(mEncodeThread.getHandler(), 1);
                msg.sendToTarget();
            }

            if (mIse.isEvaluating()) {
                mIse.stopEvaluating();
            }
            if (!checkFinishHandler.hasMessages(MSG_FINISH_CHECKING)) {
                checkFinishHandler.sendEmptyMessageDelayed(MSG_FINISH_CHECKING, 500);
            }
        }

    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the manager. Each check runs 500 ms after the last until both flags are set or the checks
     * pass CHECK_TIMEOUT.
     */
    private Handler checkFinishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.what == MSG_FINISH_CHECKING) {
                log("checking ..." + isMarkFinished + " " + isMP3EncodeFinished);
                if (isMarkFinished && isMP3EncodeFinished) {
                    mCheckTime = 0;
                    if (checkFinishHandler.hasMessages(MSG_FINISH_CHECKING)) {
                        checkFinishHandler.removeMessages(MSG_FINISH_CHECKING);
                    }
                    if (mListener != null) {
                        mListener.onFinished();
                    }
                } else {
                    // mCheckTime counts failed checks; the 11th gives 5500 > 5000, so
                    // onCheckTimeOut fires about 5.5 s after polling began and no further check is
                    // scheduled.
                    mCheckTime++;
                    if (mCheckTime * 500 > CHECK_TIMEOUT) {
                        mCheckTime = 0;
                        if (mListener != null) {
                            mListener.onCheckTimeOut();
                        }
                    } else {
                        if (!checkFinishHandler.hasMessages(MSG_FINISH_CHECKING)) {
                            checkFinishHandler.sendEmptyMessageDelayed(MSG_FINISH_CHECKING, 500);
                        }
                    }
                }
            }
        }
    };

    private void log(String msg) {
    }

    /**
     * Time the current mark began, set by onEndOfSpeech or stop().
     */
    private long mMarkStartTime = 0;

    private boolean mIsInterrupted = false;

    /**
     * Tells callers whether the last attempt was interrupted; reset only when the evaluator next
     * reports speech start.
     */
    public boolean getInterrupted() {
        return mIsInterrupted;
    }

    /**
     * Limit in ms on the finish poll, compared with mCheckTime times the 500 ms poll period.
     */
    private final int CHECK_TIMEOUT = 5000;
    private int mCheckTime = 0;

}
