/*
 * Runs one speech-evaluation session per page and records the same audio to MP3 alongside it.
 * start() sets the evaluator's parameters and starts evaluating the page's filtered text; the
 * evaluator's listener callbacks do the rest. Each volume callback feeds its audio chunk to a
 * DataEncodeThread, which is created on the first chunk. mStatus moves from STOP to START in
 * start(), to RECORDING on the first audio, and back to STOP on an error or when encoding
 * finishes; start() and setData() do nothing new unless it is STOP. setData() must come before
 * start(), because start() reads the page.
 */
package com.up360.parents.android.activity.ui.homework2.read;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.czt.mp3recorder.DataEncodeThread;
import com.czt.mp3recorder.util.LameUtil;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.ise.result.Result;
import com.iflytek.ise.result.xml.XmlResultParser;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.PageBean;
import com.up360.parents.android.utils.BytesTransUtil;
import com.up360.parents.android.utils.FileUtil;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.UPMediaPlayerManager;
import com.up360.parents.android.utils.UPUtility;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * speech evaluator
 *
 */
public class SpeechEvaluatorManager implements ISpeechEvaluatorManager {
    private final String TAG = "jimwind";
    /**
     * Passed to the evaluator as "speech_timeout"; nothing shown here changes it from -1.
     */
    private int mSpeechTimeout = -1; // 录音时长
    private SpeechEvaluator mIse;
    private String language, category, result_level;
    private ISpeechEvaluatorCallback mListener;
    private DataEncodeThread mEncodeThread;
    private Context mContext;
    /**
     * These status values are only compared with each other, and STATUS_STOP is also reused as a
     * message code for the listener.
     */
    private final int STATUS_STOP = 65281;
    private final int STATUS_START = 65282;
    private final int STATUS_RECORDING = 65283;
    private int mStatus = STATUS_STOP;
    private String mRecordFileName = "temp";
    /**
     * Set by onEndOfSpeech, and cleared by start() or by the next stop(), so that stop() does not
     * mark a second time.
     */
    private boolean isTimeout = false;
    /**
     * The same millisecond string is used for both the front and the back silence endpoint.
     */
    private final String READ_TIME_MAX = "10000";

    /**
     * evaluator listener
     */
    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            Log.e(TAG, "evaluator result?" + isLast);
            // Only the final result is parsed; earlier partial callbacks are ignored.
            if (isLast) {
                StringBuilder builder = new StringBuilder();
                builder.append(result.getResultString());
                String str = builder.toString();
                XmlResultParser resultParser = new XmlResultParser();
                Result xmlResult = resultParser.parse(str + "");
                if (mListener != null) {
                    log("mark finished ------------------------");
                    // Reads the WAV that the evaluator wrote to the path set in setParams; the
                    // elapsed mark time counts from mMarkStartTime, which stop() or onEndOfSpeech
                    // set.
                    int dur = UPMediaPlayerManager.getDuration(mContext, UPUtility.getRecordDir() + mRecordFileName + ".wav");
                    log("record duration = " + dur);
                    mPage.setUserAudioLength(dur);
                    mListener.onMarkFinished(xmlResult, mPage, System.currentTimeMillis() - mMarkStartTime);
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            Log.e(TAG, "error:" + error.getErrorCode() + "," + error.getErrorDescription());
            // Every error returns to STOP so that start() can run again; the encoder thread is not
            // signalled here.
            mStatus = STATUS_STOP;
            // 20006 shows the permission dialog, 20001 shows a network toast, and 11401 sends a
            // STOP message with text; any other code goes to onError with the code as a string.
            if (error.getErrorCode() == 20006) {
                UPUtility.showRecordPermissionDialog(mContext);
                if (mListener != null) {
                    mListener.onNormalException();
                }
            } else if (error.getErrorCode() == 20001) {
                ToastUtil.show(mContext, "网络异常，请确认网络是否连接！");
                if (mListener != null) {
                    mListener.onNormalException();
                }
            } else if (error.getErrorCode() == 11401) {
                if (mListener != null) {
                    Message msg = new Message();
                    msg.what = STATUS_STOP;
                    msg.obj = "10秒未检测到音频，录音停止";
                    mListener.onNormalException(msg);
                }
            } else {
                if (mListener != null) {
                    mListener.onError(String.valueOf(error.getErrorCode()), mPage);
                }
            }
        }

        @Override
        public void onBeginOfSpeech() {
            Log.e(TAG, "evaluator begin");
        }

        @Override
        public void onEndOfSpeech() {
            Log.e(TAG, "evaluator stoped -------- perhaps silence timeout (bTimeout = true)");
            // A later stop() sees this flag and skips its own marking, because marking has already
            // started here.
            isTimeout = true;
            long curTime = System.currentTimeMillis();
            if (mListener != null) {
                mListener.onMarkStart();
            }
            // The page must already be set; onEndOfSpeech assumes setData() was called before
            // start().
            mPage.setTimeStamp(curTime);
            mMarkStartTime = curTime;
            log("start mark at " + mMarkStartTime + " onEndOfSpeech");

            // tell the encoder thread to stop
            if (mEncodeThread != null) {
                // Message 1 tells the encoder to finish, which leads to onDataEncodeFinished.
                Message msg = Message.obtain(mEncodeThread.getHandler(), 1);
                msg.sendToTarget();
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Only the first audio chunk of a session builds the encoder and fires onStart; later
            // chunks go straight to the feed below.
            if (mStatus == STATUS_START) {
                mStatus = STATUS_RECORDING;
                // The same 16000 Hz rate is given as both the input and output rate, with one
                // channel, for 16-bit mono audio.
                int inSamplerate = 16000;
                LameUtil.init(inSamplerate, 1, inSamplerate, 32, 7);
                try {
                    File file = new File(UPUtility.getDataFileDir(mContext) + mRecordFileName + ".mp3");
                    // The encoder buffer is sized from the length of the first chunk.
                    mEncodeThread = new DataEncodeThread(file, data.length);
                    mEncodeThread.setListener(new DataEncodeThread.Listener() {
                        @Override
                        public void onDataEncodeFinished(String mp3Url, boolean isFail) {
                            UPUtility.loge("jimwind", "isInterrupted?" + isInterrupted);
                            // interrupt() sets this flag before cancelling, so an interrupted
                            // session deletes both the MP3 and the WAV instead of reporting the
                            // MP3.
                            if (isInterrupted) {
                                // delete files
                                FileUtil.delFile(UPUtility.getDataFileDir(mContext) + mp3Url);
                                FileUtil.delFile(UPUtility.getRecordDir() + mRecordFileName + ".wav");
                            } else if (!isFail && mListener != null) {
                                mListener.onRecordFinish(mp3Url, mPage);
                            }
                            // The session returns to STOP in every case, so a new start() is
                            // allowed only after encoding ends.
                            mStatus = STATUS_STOP;
                        }
                    });
                    mEncodeThread.start();
                } catch (FileNotFoundException e) {
                    // If the MP3 file cannot be created, the session is cancelled and returns to
                    // STOP; the return skips onStart.
                    e.printStackTrace();
                    mEncodeThread = null;
                    mStatus = STATUS_STOP;
                    mIse.cancel();
                    if (mListener != null) {
                        mListener.onNormalException();
                    }
                    return;
                }

                if (mListener != null) {
                    mListener.onStart("2");
                }
            }

            // If creating the MP3 file failed, the session was cancelled above and no audio is fed.
            if (mEncodeThread != null) {
                // Bytes are converted to shorts, so buffer.length is a sample count; for example,
                // 1280 bytes give 640 samples.
                short[] buffer = BytesTransUtil.Bytes2Shorts(data);
                mEncodeThread.addTask(buffer, buffer.length);
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };
    private long mMarkStartTime = 0;
    private PageBean mPage;
    private boolean isInterrupted = false;

    /**
     * constructor, create evaluator object
     *
     * @param context
     */
    public SpeechEvaluatorManager(Context context) {
        mContext = context;
        SpeechUtility.createUtility(context, mContext.getString(R.string.kdxf_app_id));
        mIse = SpeechEvaluator.createEvaluator(context, null);
    }

    /**
     * public start evaluating
     */
    @Override
    public void start() {
        // Each new session gets a file name from the current time, so the WAV and MP3 of one
        // session share a name. setParams must run after this because the audio path uses the
        // name.
        if (mStatus == STATUS_STOP) {
            mStatus = STATUS_START;
            isInterrupted = false;
            isTimeout = false;
            mRecordFileName = TimeUtils.getCurrentTime(TimeUtils.df_filename);
            setParams();
            log("startEvaluating text " + mPage.getFilterTextListString());
            // mPage must have been set by setData(), or this line throws.
            mIse.startEvaluating(mPage.getFilterTextListString(), null, mEvaluatorListener);
        } else if (mStatus == STATUS_RECORDING) {
            ToastUtil.show(mContext, "正在录音...");
            log("正在录音...");
        } else if (mStatus == STATUS_START) {
            ToastUtil.show(mContext, "正在启动录音");
            log("正在启动录音");
        }
    }

    @Override
    public void setCallback(ISpeechEvaluatorCallback callback) {
        mListener = callback;
    }

    /**
     * set default parameters
     */
    private void setParams() {
        // These values are written again on every start, so any changes made elsewhere do not last
        // past the next session.
        language = "zh_cn";
        category = "read_chapter";
        // 返回最细粒度的评测结果
        result_level = "complete";
        // 设置评测语言
        mIse.setParameter("language", language);
        // 设置评测题型
        mIse.setParameter("category", category);
        mIse.setParameter("text_encoding", "utf-8");
        // 设置VAD前端检测点,静音超时时返回音量为0
        mIse.setParameter("vad_bos", READ_TIME_MAX); //10000

        // 设置VAD后端点,静音超时时返回音量为0
        mIse.setParameter("vad_eos", READ_TIME_MAX);

        // 设置录音的最大时长
        mIse.setParameter("speech_timeout", String.valueOf(mSpeechTimeout)); // 本地app内设置的录音时长

        // 可通过将result_level设置为plain返回更精简的评测结果
        mIse.setParameter("result_level", result_level);

        mIse.setParameter("plev", "0");
        mIse.setParameter("vad_speech_timeout", "31000");
        mIse.setParameter("vad_speech_tail", "15000");
        mIse.setParameter("vad_timeout", "15000");

        //语音音频格式设置  pcm 或者 wav
        mIse.setParameter("audio_format", "wav");
        // The WAV goes to the record directory, while the MP3 goes to the data-file directory;
        // onResult and the interrupt cleanup rebuild this same path.
        mIse.setParameter("ise_audio_path", UPUtility.getRecordDir() + mRecordFileName + ".wav");

    }

    /**
     * public set data to evaluator
     *
     * @param page
     */
    @Override
    public boolean setData(PageBean page) {
        // The page cannot be replaced while a session is starting or recording; false tells the
        // caller the page was not taken.
        if (mStatus == STATUS_RECORDING) {
            ToastUtil.show(mContext, "正在录音...");
            return false;
        } else if (mStatus == STATUS_START) {
            ToastUtil.show(mContext, "正在启动录音");
            return false;
        }

        mPage = page;
        return true;
    }

    /**
     * public interrupt evaluator
     */
    @Override
    public void interrupt() {
        log("interrupt()");
        // Only acts while the evaluator is running; once evaluation has ended, the encoder still
        // finishes and reports normally.
        if (mIse.isEvaluating()) {
            isInterrupted = true;
            mIse.cancel();
            if (mListener != null) {
                mListener.onInterrupt();
            }
            if (mEncodeThread != null) {
                Message msg = Message.obtain(mEncodeThread.getHandler(), 1);
                msg.sendToTarget();
            }
        }
    }

    @Override
    public void stop() {
        log("isEvaluating?" + mIse.isEvaluating() + " ****** isTimeout?" + isTimeout);
        // If the evaluator already ended speech itself, onEndOfSpeech has done the marking and
        // signalled the encoder, so this call only clears the flag.
        if (!isTimeout) {
            mMarkStartTime = System.currentTimeMillis();
            log("start mark at " + mMarkStartTime + " (stop())");
            if (mPage != null) {
                mPage.setTimeStamp(mMarkStartTime);
            }
            if (mListener != null) {
                mListener.onMarkStart();
            }
            // stopEvaluating ends the input, and the final result then arrives through onResult.
            if (mIse.isEvaluating()) {
                mIse.stopEvaluating();
            }
            if (mEncodeThread != null) {
                Message msg = Message.obtain(mEncodeThread.getHandler(), 1);
                msg.sendToTarget();
            }
        } else {
            isTimeout = false;
        }
    }

    @Override
    public void destroy() {
    }

    private void log(String tag) {
    }
}
