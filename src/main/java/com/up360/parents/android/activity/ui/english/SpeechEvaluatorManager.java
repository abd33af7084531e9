/*
 * Scores a spoken English word or sentence with the iFlytek SpeechEvaluator while re-encoding the
 * same audio buffers to an MP3 file. setData picks the word, type and time allowance, and start()
 * sets the evaluator's parameters and begins a take. On the take's first audio buffer,
 * onVolumeChanged creates a DataEncodeThread and then feeds it every buffer. stop(), the
 * evaluator's own end of speech, or interrupt() ends the take: onResult delivers the parsed score
 * and the encoder callback delivers the MP3 name. mStatus, isTimeout and isInterrupted are shared
 * between these calls and gate what each one may do.
 */
package com.up360.parents.android.activity.ui.english;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.up360.parents.android.bean.WordBean;
import unnamed.AppHelper;
import unnamed.ByteUtils;
import com.up360.parents.android.utils.EnglishUtil;
import com.up360.parents.android.utils.FileUtil;
import com.up360.parents.android.utils.RecordPermissionUtil;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.UPUtility;

import java.io.File;
import java.io.FileNotFoundException;

public class SpeechEvaluatorManager implements ISpeechEvaluatorManager {

    private final String TAG = "jimwind";
    private Context mContext;
    /**
     * Created once in the constructor and reused for every take; its parameters are set again
     * before each start() by setParams().
     */
    private SpeechEvaluator mIse;

    /**
     * Set by the four-argument setData from the word count, the per-word extra and the base; it
     * stays -1 until that form is called.
     */
    private int mSpeechTimeout = -1; //最大时间
    private String language, category, result_level;
    private WordBean mWord; //进行评测的句子或单词

    /**
     * A smoothed level that moves one step per volume callback toward the reported value; start()
     * resets it to 0.
     */
    private float mVolume;
    /**
     * Null until the first buffer of the first take; it is only set to null again if the MP3 file
     * cannot be opened.
     */
    private DataEncodeThread mEncodeThread;
    private ISpeechEvaluatorCallback mListener;
    private String mType; //1 -> word

    /* 状态机的状态 */
    private final int STATUS_STOP = 0xFF01; //停止
    private final int STATUS_START = 0xFF02; // 开始录音
    private final int STATUS_RECORDING = 0xFF03; //正在录音



    /**
     * Goes from STOP to START in start(), and from START to RECORDING on the first audio buffer.
     * It returns to STOP when the encoder finishes, on an evaluator error or a failed encoder, or
     * when a take is stopped or interrupted before any buffer arrived.
     */
    private int mStatus = STATUS_STOP;
    /**
     * start() replaces this with a timestamp, and it names both the WAV the evaluator writes and
     * the MP3 the encoder writes, so the two files of a take share one base name.
     */
    private String mRecordFileName = "temp"; // 录音文件名称
    /**
     * Set when the evaluator ends speech on its own; the next stop() then only clears it, so
     * onMarkStart is not raised twice for one take.
     */
    private  boolean isTimeout = false;
    /**
     * Used as both the leading and the trailing silence limit in setParams.
     */
    private final String READ_TIME_MAX = "5000";

    /**
     * SpeechUtility is set up with the app id from resources first, then one evaluator is made and
     * kept for the life of this manager.
     */
    public SpeechEvaluatorManager(Context context) {
        mContext = context;
        SpeechUtility.createUtility(mContext, mContext.getString(R.string.kdxf_app_id));
        mIse = SpeechEvaluator.createEvaluator(mContext, null);
    }

    @Override
    public void start() {
        if (mStatus == STATUS_STOP) {
            if (!RecordPermissionUtil.checkAudioRecordPermission(mContext)) {
                UPUtility.showRecordPermissionDialog(mContext);
                // Returning here leaves the state at STOP, so start() can be tried again once
                // permission is granted.
                return;
            }
            mStatus = STATUS_START;
            // Cleared so that this take's encoder callback keeps its files unless interrupt() is
            // called during the take.
            isInterrupted = false;
            mVolume = 0;
            mRecordFileName = TimeUtils.getCurrentTime(TimeUtils.df_filename);
            setParams();
            log("startEvaluating text " + mWord.getScoreText()+"/"+mWord.getText());
            String prefix = "";
            if("1".equals(mType)) {
                prefix = "[word] ";
            }
            if (TextUtils.isEmpty(mWord.getScoreText())) {
                mIse.startEvaluating(prefix + EnglishEntity.wipeOffSign(mWord.getText()), null, mEvaluatorListener);
            } else {
                mIse.startEvaluating(prefix + EnglishEntity.wipeOffSign(mWord.getScoreText()), null, mEvaluatorListener);
            }
        } else if (mStatus == STATUS_RECORDING) {
            ToastUtil.show(mContext, "正在录音...");
            log("正在录音...");
        } else if (mStatus == STATUS_START) {
            ToastUtil.show(mContext, "正在启动录音");
            log("正在启动录音");
        }

    }

    @Override
    public void setCallback(ISpeechEvaluatorCallback listener) {
        mListener = listener;
    }

    /** The older form of the callback, as ReadDialog listens: one sentence's take at a time. */
    public interface Listener {
        void onVolumeChanged(float volume);

        void onRecordFinish(String filename, WordBean word);

        void onIflytekError(SpeechError error, WordBean word);

        void onMarkFinished(ParsedResult result, WordBean word, long markUsedTime);

        void onMarkStart();

        void onFinished();

        void onCheckTimeOut();
    }

    /**
     * onMarkStart clears both flags, and the score and MP3 callbacks set them. Whichever of the
     * two arrives second triggers onFinished, so the order in which they arrive does not matter.
     */
    private boolean mMarkDone, mRecordDone;

    /** Reports this manager's callbacks to a Listener; onFinished once both score and MP3 are in. */
    public void setListener(final Listener listener) {
        setCallback(new ISpeechEvaluatorCallback() {
            @Override
            public void onVolumeChanged(float volume) {
                listener.onVolumeChanged(volume);
            }

            @Override
            public void onMarkStart() {
                mMarkDone = false;
                mRecordDone = false;
                listener.onMarkStart();
            }

            @Override
            public void onMarkFinished(ParsedResult result, WordBean word, long markUsedTime) {
                listener.onMarkFinished(result, word, markUsedTime);
                mMarkDone = true;
                if (mRecordDone) listener.onFinished();
            }

            @Override
            public void onRecordFinish(final String fileName, final WordBean word) {
                // the encoder reports on its own thread; the listener's screen runs on the main one
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRecordFinish(fileName, word);
                        mRecordDone = true;
                        if (mMarkDone) listener.onFinished();
                    }
                });
            }

            @Override
            public void onError(String errorCode, WordBean word) {
                // Codes from this class come from String.valueOf of an int, so they parse back to
                // a number; the same string also serves as the description.
                listener.onIflytekError(new SpeechError(Integer.parseInt(errorCode), errorCode), word);
            }
        });
    }

    /** A sentence (type "2") with its time allowance; returns this so start() can follow. */
    public SpeechEvaluatorManager setData(WordBean bean, int baseTimeOut, int extraTimePerWord) {
        // The boolean from setData is dropped, so a refusal while recording still returns this and
        // the previous word stays in place.
        setData(bean, baseTimeOut, extraTimePerWord, "2");
        return this;
    }

    public boolean getInterrupted() {
        return isInterrupted;
    }

    @Override
    public boolean isRecording() {
        // START counts as recording, so callers treat the gap before the first audio buffer as
        // busy.
        return mStatus == STATUS_RECORDING || mStatus == STATUS_START;
    }

    private void log(String msg) {
    }

    /**
     * Must run before each startEvaluating because it points ise_audio_path at the new
     * mRecordFileName. The category follows mType, and the speech timeout is whatever the last
     * setData left.
     */
    private void setParams() {
        // 设置评测语言
        language = "en_us";
        if ("1".equals(mType)) {
            category = "read_word";
        } else {
            category = "read_sentence";
        }

        // 设置结果等级
        result_level = "complete";

        mIse.setParameter("language", language);
        mIse.setParameter("category", category);
        mIse.setParameter("text_encoding", "utf-8");
        mIse.setParameter("vad_bos", READ_TIME_MAX);
        mIse.setParameter("vad_eos", READ_TIME_MAX);
        mIse.setParameter("speech_timeout", String.valueOf(mSpeechTimeout));
        mIse.setParameter("result_level", result_level);
        mIse.setParameter("audio_format", "wav");
        // The evaluator saves its own WAV copy here; onResult reports this name, and the encoder
        // callback deletes the file when the take was interrupted.
        mIse.setParameter("ise_audio_path", AppHelper.getRecordDir() + mRecordFileName + ".wav");
    }

    @Override
    public boolean setData(WordBean bean, int baseTimeOut, int extraTimePerWord, String type) {
        if (mStatus == STATUS_RECORDING) {
            ToastUtil.show(mContext, "正在录音...");
            return false;
        } else if (mStatus == STATUS_START) {
            ToastUtil.show(mContext, "正在启动录音");
            return false;
        }
        log("setData " + bean.getText());
        mWord = bean;
        mType = type;
        // Example: score text of 6 words with extraTimePerWord 1000 and baseTimeOut 3000 gives 6 ×
        // 1000 + 3000 = 9000.
        mSpeechTimeout = EnglishUtil.countWordAmount(TextUtils.isEmpty(mWord.getScoreText()) ? mWord.getText() : mWord.getScoreText()) * extraTimePerWord + baseTimeOut;
        // On en-channel "3" the result is capped at 18000 for words and at 38000 for types 2 to 4;
        // other types and channels keep the computed value.
        if("3".equals(AppHelper.getEnChannel())) {
            if ("1".equals(type)) {
                if (mSpeechTimeout > 18000) {
                    mSpeechTimeout = 18000;
                }
            } else if ("2".equals(type) || "3".equals(type) || "4".equals(type)) {
                if (mSpeechTimeout > 38000) {
                    mSpeechTimeout = 38000;
                }
            }
        }
        return true;
    }

    @Override
    public boolean setData(WordBean bean, String type) {
        if (mStatus == STATUS_RECORDING) {
            ToastUtil.show(mContext, "正在录音...");
            return false;
        } else if (mStatus == STATUS_START) {
            ToastUtil.show(mContext, "正在启动录音");
            return false;
        }
        log("setData " + bean.getText());
        mWord = bean;
        mType = type;
        return true;
    }

    private boolean isInterrupted = false;

    @Override
    public void interrupt() {
        log("interrupt()");
        if (mIse.isEvaluating()) {
            isInterrupted = true;
            mIse.cancel();
            if (mStatus == STATUS_START) {
                // no encoder was created for this take yet
                mStatus = STATUS_STOP;
            } else if (mEncodeThread != null) {
                // 1: tell the encode thread to stop
                Message.obtain(mEncodeThread.getHandler(), 1).sendToTarget();
            }
        }
    }

    @Override
    public void stop() {
        log("isEvaluating?"+mIse.isEvaluating()+" ****** isTimeout?" + isTimeout);
        if (!isTimeout) {
            long currentTime = System.currentTimeMillis();
            log("start mark at " + mMarkStartTime + " (stop())");
            mMarkStartTime = currentTime;
            if (mWord != null)
                mWord.setTimeStamp(currentTime);
            if (mListener != null) {
                mListener.onMarkStart();
            }
            if (mIse.isEvaluating()) {
                mIse.stopEvaluating();
            }
            if (mStatus == STATUS_START) {
                mStatus = STATUS_STOP;
            } else if (mEncodeThread != null) {
                Message.obtain(mEncodeThread.getHandler(), 1).sendToTarget();
            }
        } else {
            // onEndOfSpeech already did the marking work for this take, so only the flag is reset.
            isTimeout = false;
        }
    }

    @Override
    public void destroy() {
    }

    /**
     * Written by stop() and onEndOfSpeech, and read by onResult to measure how long the scoring
     * took.
     */
    private long mMarkStartTime = 0;

    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            Log.e("jimwind", "evaluator result :" + isLast);
            // Only the last result is parsed; "" + xml turns a null string into the text "null"
            // before parsing.
            if (isLast) {
                String xml = result.getResultString();
                ParsedResult score = new ResultParser().parse("" + xml);
                if (mListener != null) {
                    log("mark finished ------------------------");
                    // The WAV name is attached to the word so the listener can find the
                    // evaluator's copy.
                    mWord.setTempAudioFileName(mRecordFileName + ".wav");
                    mListener.onMarkFinished(score, mWord, System.currentTimeMillis() -mMarkStartTime);
                }
            }


        }

        @Override
        public void onError(SpeechError error) {
            Log.e("jimwind", "error:" + error.getErrorCode() + "," + error.getErrorDescription());
            // The state is reset even if an encoder is still running, so start() is accepted
            // again.
            mStatus = STATUS_STOP;
            // This code is handled by showing the record-permission dialog, and the listener is
            // not told.
            if (error.getErrorCode() == 20006) {
                UPUtility.showRecordPermissionDialog(mContext);
            } else {
                ToastUtil.show(mContext, "error:" + error.getErrorCode() + "," + error.getErrorDescription());
                if (mListener != null) {
                    mListener.onError(String.valueOf(error.getErrorCode()), mWord);
                }
            }
        }

        @Override
        public void onBeginOfSpeech() {
            Log.e("jimwind", "evaluator begin");
            // Cleared so that a stop() during speech does its full marking work.
            isTimeout = false;
            if (mListener != null) {
                mListener.onBeginOfSpeech("2");
            }
        }

        @Override
        public void onEndOfSpeech() {
            Log.e("jimwind", "evaluator stoped -------- perhaps silence timeout");
            // Marks the take as ended here so that the following stop() is absorbed instead of
            // repeating onMarkStart and the encoder message.
            isTimeout = true;
            long currentTime = System.currentTimeMillis();
            log("start mark at " + currentTime + " onEndOfSpeech");
            mWord.setTimeStamp(currentTime);
            mMarkStartTime = currentTime;
            if (mListener != null) {
                mListener.onMarkStart();
            }
            // Like stop() and interrupt(), this checks mEncodeThread for null, since no volume
            // callback may have arrived first.
            if (mEncodeThread != null) {
                Message.obtain(mEncodeThread.getHandler(), 1).sendToTarget();
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            if (mListener != null) {
                // The level moves one unit per callback toward volume and is reported times 7:
                // from 0 with volume 10 it reports 7, then 14. When the two are equal it steps
                // down, so 5 against 5 gives 4.
                if (mVolume < volume) {
                    mVolume += 1;
                } else {
                    mVolume -= 1;
                }
                mListener.onVolumeChanged(mVolume * 7);
            }

            // Only the first buffer of a take creates the encoder, and the encoder is sized to
            // that buffer's length.
            if (mStatus == STATUS_START) {
                mStatus = STATUS_RECORDING;
                LameUtil.init(16000, 1, 16000, 32, 7);
                try {
                    File outputFile = new File(UPUtility.getDataFileDir(mContext) + mRecordFileName + ".mp3");
                    mEncodeThread = new DataEncodeThread(outputFile, data.length);
                    mEncodeThread.setListener(new DataEncodeThread.Listener() {
                        @Override
                        public void onDataEncodeFinished(String tempFileName, boolean errorOccurred) {
                            UPUtility.loge("jimwind", "isInterrupted?" + isInterrupted);
                            UPUtility.loge("jimwind", "--->timeStamp " + mWord.getTimeStamp());
                            // Runs after one of the stop messages. An interrupted take deletes
                            // both files named by mRecordFileName; otherwise the MP3 is reported
                            // only when encoding had no error and a callback is set.
                            if (isInterrupted) {
                                FileUtil.delFile(UPUtility.getDataFileDir(mContext) + tempFileName);
                                FileUtil.delFile(AppHelper.getRecordDir() + mRecordFileName + ".wav");
                            } else {
                                if( !errorOccurred && mListener != null) {
                                    mListener.onRecordFinish(tempFileName, mWord);
                                }
                            }
                            // Once an encoder exists, only here, or in onError, does the state go
                            // back to STOP. Until it finishes, start() and setData() stay refused.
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

            // Each buffer is passed on as 16-bit samples. If the encoder could not be created,
            // buffers are dropped and the state returns to STOP.
            if (mEncodeThread != null) {
                short[] shorts = ByteUtils.bytesToShorts(data);
                mEncodeThread.addTask(shorts, shorts.length);
            }
        }

    };

}
