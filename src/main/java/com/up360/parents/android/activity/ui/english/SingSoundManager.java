/*
 * Wraps a speech-scoring engine in a singleton that records a learner reading a word or sentence,
 * gets a cloud score for it and encodes the same audio to an MP3 file. Callers pass a word with
 * setData, then call start, and end the session with stop or interrupt. The engine's listener
 * reports back by posting to the UI thread of the stored Activity. A status field moves through
 * stop, start and recording and is shared by start, setData, the buffer callback and the encoder's
 * finish callback, so a new session is refused while one runs. The engine is built on a background
 * thread, and start only resets to stop until that thread has set the engine field.
 */
package com.up360.parents.android.activity.ui.english;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.constraint.CoreProvideTypeEnum;
import com.czt.mp3recorder.DataEncodeThread;
import com.czt.mp3recorder.util.LameUtil;
import com.up360.parents.android.bean.SingSoundResultBean;
import com.up360.parents.android.bean.WordBean;
import com.up360.parents.android.config.SystemConstants;
import unnamed.AppHelper;
import unnamed.ByteUtils;
import com.up360.parents.android.utils.FileUtil;
import com.up360.parents.android.utils.RecordPermissionUtil;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.UPUtility;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class SingSoundManager implements ISpeechEvaluatorManager {
    private static SingSoundManager mInstance;
    private static Context mContext;
    private final String TAG = " @sing_sound_M";
    /**
     * start() moves STOP to START, the first audio buffer moves START to RECORDING, and an engine
     * end, an audio error or the encoder finishing moves it back to STOP.
     */
    private final int STATUS_STOP = 1, STATUS_START = 2, STATUS_RECORDING = 3;
    private int mStatus = STATUS_STOP;
    /**
     * Set by a front VAD timeout or interrupt(); the encoder's finish callback then deletes the
     * MP3 and WAV files instead of reporting them.
     */
    private boolean isInterrupted = false;
    /**
     * Replaced in start() with a time-formatted name; the same base name is used for the MP3
     * written here and for the WAV name attached to the word in onResult.
     */
    private String mRecordFileName = "temp";
    private ISpeechEvaluatorCallback mListener;
    private WordBean mWord;
    private String mType;
    /**
     * Moves one step per volume callback toward the engine's reported level, which smooths the
     * meter shown to the user.
     */
    private float mVolume;
    /**
     * Set in stop(); onResult subtracts it from the current time to report how long scoring took.
     */
    private long mMarkStartTime = 0;
    //onBeginOfSpeech最多每秒回调一次
    private long mBeginOfSpeechTimeStamp = 0;
    /**
     * Volatile because it is assigned on the init thread and read on callers' threads; it stays
     * null until engine creation succeeds.
     */
    volatile SingEngine engine;
    private DataEncodeThread mEncodeThread;
    /**
     * Set once the engine's recording length limit fires, so that later stop() calls return early
     * instead of stopping the engine again.
     */
    boolean isTimeOut = false;
    /**
     * True only between a successful engine.start() and a stop, cancel or VAD timeout; interrupt()
     * uses it to cancel only a live session.
     */
    Boolean running = false;

    BaseSingEngine.ResultListener mResultListener = new BaseSingEngine.OnRealTimeResultListener() {

        @Override
        public void onRealTimeEval(JSONObject properties) {

        }

        @Override
        public void onBegin() {
            UPUtility.loge("jimwind", "-----onBegin()-----" + " @sing_sound_M");
            if (null != mListener) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //开始录音
                        if (System.currentTimeMillis() - mBeginOfSpeechTimeStamp > 1000) {
                            mBeginOfSpeechTimeStamp = System.currentTimeMillis();
                            mListener.onBeginOfSpeech("3");
                        }
                    }
                });
            }
        }

        @Override
        public void onResult(JSONObject result) {
            UPUtility.loge("jimwind", "-----onResult()-----" + result.toString() + " @sing_sound_M");
            // The engine's JSON is parsed into the bean with fastjson on the callback thread, so
            // the UI-thread callback receives a ready object.
            final SingSoundResultBean singSoundResult = JSON.parseObject(result.toString(), SingSoundResultBean.class);
            if (null != mListener) {
                //关联wav音频文件名
                mWord.setTempAudioFileName(mRecordFileName + ".wav");
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onMarkFinished(singSoundResult, mWord, System.currentTimeMillis() - mMarkStartTime);
                    }
                });
            }
        }

        @Override
        public void onEnd(int errorcode, String error) {
            Log.e("jimwind", "-----onEnd()-----" + errorcode + " msg->" + error + " @sing_sound_M");
            // Every end, whether success or error, returns the status to STOP so the next start()
            // is accepted.
            setStatus(STATUS_STOP);
            // Error code 16385 additionally shows a network toast; any nonzero code also reaches
            // onError below, while code 0 triggers no error callback.
            if (16385 == errorcode)
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(mContext, "手机网络不太顺畅");
                    }
                });
            if (mListener != null && errorcode != 0) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onError(String.valueOf(errorcode), mWord);
                    }
                });
            }
        }

        @Override
        public void onUpdateVolume(int volume) {
            if (mListener != null) {
                // For example, with mVolume at 3 and a reported volume of 10 it becomes 4 and the
                // listener gets 28; a reported 2 lowers it to 2 and the listener gets 14.
                if (mVolume < volume) mVolume++;
                else mVolume--;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onVolumeChanged(mVolume * 7);
                    }
                });
            }
        }

        @Override
        public void onFrontVadTimeOut() {
            UPUtility.loge("jimwind", "前置超时" + " @sing_sound_M");
            // A front VAD timeout is handled as an interruption: the flag makes the encoder's
            // finish callback delete the files, message 1 stops the encoder, and the UI gets
            // onNormalException(0).
            running = false;
            isInterrupted = true;
            if (mEncodeThread != null) {
                // 通知编码线程停止
                Message.obtain(mEncodeThread.getHandler(), 1).sendToTarget();
            }
            if (null != mListener) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onNormalException(0);
                    }
                });
            }
        }

        @Override
        public void onBackVadTimeOut() {
            UPUtility.loge("jimwind", "后置超时" + " @sing_sound_M");
            running = false;
        }

        @Override
        public void onRecordingBuffer(byte[] buffer, int size) {
            //收到首段录音数据时启动mp3编码线程，之后的数据都交给它编码
            if (mStatus == STATUS_START) {
                // Switching to RECORDING at once means the encoder is created only on the first
                // buffer of a session.
                setStatus(STATUS_RECORDING);
                // LAME is set up with 16000 Hz mono input, 16000 Hz output, 32 kbps and quality 7
                // for this session's MP3.
                LameUtil.init(16000,
                        1,
                        16000,
                        32,
                        7);
                try {
                    File mp3 = new File(EnglishEntity.getDataFileDir(mContext) + mRecordFileName + ".mp3");
                    // The encoder's buffer size is taken from the length of this first buffer.
                    mEncodeThread = new DataEncodeThread(mp3, buffer.length);
                    mEncodeThread.setListener(new DataEncodeThread.Listener() {
                        @Override
                        public void onDataEncodeFinished(final String filename, boolean error) {
                            UPUtility.loge("jimwind", "isInterrupted?" + isInterrupted);
                            // An interrupted session deletes both files; an error-free one hands
                            // the MP3 name to onRecordFinish. Either way the status ends at STOP.
                            if (isInterrupted) {
                                FileUtil.delFile(EnglishEntity.getDataFileDir(mContext) + filename);
                                FileUtil.delFile(EnglishEntity.getRecordDir() + mRecordFileName + ".wav");
                            } else if (!error && mListener != null) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onRecordFinish(filename, mWord);
                                    }
                                });
                            }
                            setStatus(STATUS_STOP);
                        }
                    });
                    mEncodeThread.start();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (mEncodeThread != null) {
                // Each buffer, the first one included, is converted to 16-bit samples and queued
                // to the encoder once the encoder exists.
                short[] data = ByteUtils.bytesToShorts(buffer);
                mEncodeThread.addTask(data, data.length);
            }
        }

        @Override
        public void onRecordLengthOut() {
            UPUtility.loge("jimwind", "录音超时");
            // stop() runs while isTimeOut is still false, so this first stop goes through; setting
            // the flag afterwards makes later stop() calls from the UI return early.
            stop();
            isTimeOut = true;
        }


        @Override
        public void onRecordStop() {
            UPUtility.loge("jimwind", "onRecordStop()" + " @sing_sound_M");
        }

        @Override
        public void onPlayCompeleted() {
            UPUtility.loge("jimwind", "onPlayCompeleted()" + " @sing_sound_M");
        }

        @Override
        public void onReady() {
            UPUtility.loge("jimwind", "onReady()" + " @sing_sound_M");
        }
    };

    /**
     * Private so that instances come only through getInstance; engine setup starts here and
     * finishes asynchronously.
     */
    private SingSoundManager(Context context) {
        mContext = context;
        initSingEnge();
    }

    /**
     * The latest caller's context is kept. Callbacks cast it to Activity, so it must be an
     * Activity that is still alive.
     */
    public static SingSoundManager getInstance(Context context) {
        if (mInstance == null) {
            UPUtility.loge("jimwind", "SingSoundManager[english] CREATE");
            mInstance = new SingSoundManager(context);
        }
        mContext = context;
        UPUtility.loge("jimwind", "SingSoundManager[english] mInstance " + mInstance.toString());
        return mInstance;
    }

    private void initSingEnge() {
        new Thread() {
            public void run() {
                try {
                    // This local engine is published to the field only after createEngine
                    // succeeds, so start() never sees a half-configured engine.
                    SingEngine engine = SingEngine.newInstance(mContext);
                    // 设置引擎参数
                    engine.setListener(mResultListener);
                    engine.setServerType(CoreProvideTypeEnum.CLOUD);

                    // The engine's own VAD is switched off.
                    engine.setOpenVad(false, null);

                    // 获取JSON格式的配置信息
                    JSONObject cfg = engine.buildInitJson(AppHelper.getAppTag(), AppHelper.getAppSecret());
                    engine.setNewCfg(cfg);

                    // Audio errors reset the status and pass the error code to onError on the UI
                    // thread.
                    engine.setAudioErrorCallback(new BaseSingEngine.AudioErrorCallback() {
                        @Override
                        public void onAudioError(final int errorCode) {
                            UPUtility.loge("jimwind", "errorCode " + errorCode);
                            setStatus(STATUS_STOP);
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mListener != null) {
                                        mListener.onError(String.valueOf(errorCode), mWord);
                                    }
                                }
                            });
                        }
                    });
                    // 创建引擎
                    engine.createEngine();
                    SingSoundManager.this.engine = engine;
                } catch (Exception e) {
                    e.printStackTrace();
                    setStatus(STATUS_STOP);
                }

            }
        }.start();
    }

    @Override
    public boolean setData(WordBean word, int curIndex, int total, String type) {
        // Both setData overloads refuse a new word during a session, showing a toast and returning
        // false, so the caller must check the result.
        if (mStatus == STATUS_RECORDING) {
            ToastUtil.show(mContext, "正在录音...");
            return false;
        } else if (mStatus == STATUS_START) {
            ToastUtil.show(mContext, "正在启动录音");
            return false;
        }
        mWord = word;
        mType = type;
        return true;
    }

    @Override
    public boolean setData(WordBean word, String type) {
        if (mStatus == STATUS_RECORDING) {
            ToastUtil.show(mContext, "正在录音...");
            return false;
        } else if (mStatus == STATUS_START) {
            ToastUtil.show(mContext, "正在启动录音");
            return false;
        }
        mWord = word;
        mType = type;
        return true;
    }

    @Override
    public synchronized void start() {
        // Synchronized so that concurrent start() calls pass the STOP check one at a time.
        if (mStatus == STATUS_STOP) {
            // Without record permission a dialog is shown and the status stays STOP.
            if (!RecordPermissionUtil.checkAudioRecordPermission(mContext)) {
                UPUtility.showRecordPermissionDialog(mContext);
                return;
            }
            setStatus(STATUS_START);
            isInterrupted = false;
            isTimeOut = false;
            mVolume = 0;
            mRecordFileName = TimeUtils.getCurrentTime(TimeUtils.df_filename);
            String mText = "";
            // mWord must already be set by setData. Its score text is preferred, and the display
            // text is used when that is empty.
            if (!TextUtils.isEmpty(mWord.getScoreText()))
                mText = mWord.getScoreText();
            else
                mText = mWord.getText();
            UPUtility.loge("jimwind", "singsound start " + mText + " @sing_sound_M");
            if (engine != null) {
                String rateScale = AppHelper.getRateScale(1);
                Log.e("jimwind", "singsound ------------------------- rateScale = " + rateScale);
                JSONObject cfg = new JSONObject();
                try {
                    // A space selects sentence scoring, otherwise word scoring; "good morning"
                    // gets en.sent.score and "apple" gets en.word.score.
                    if (mText.contains(" ")) {
                        cfg.put("coreType", "en.sent.score");
                    } else {
                        cfg.put("coreType", "en.word.score");
                    }
                    cfg.put("refText", mText);
                    cfg.put("rank", 100);
                    cfg.put("rateScale", rateScale);

                    JSONObject json = engine.buildStartJson(
                            String.valueOf(SystemConstants.USER_ID), cfg);
                    engine.setStartCfg(json);
                    engine.start();
                    running = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    setStatus(STATUS_STOP);
                }
            } else {
                // While the engine is still initialising or failed to build, the status is reset
                // so that start() can be retried.
                setStatus(STATUS_STOP);
            }
        } else if (mStatus == STATUS_RECORDING) {
            ToastUtil.show(mContext, "正在录音...");
        } else if (mStatus == STATUS_START) {
            ToastUtil.show(mContext, "正在启动录音");
        }
    }

    @Override
    public void interrupt() {
        UPUtility.loge("jimwind", "interrupt()" + " @sing_sound_M");
        // Acts only during a live session; cancel drops the scoring, and the flag makes the
        // encoder discard its files.
        if (engine != null && running) {
            engine.cancel();
            running = false;
            isInterrupted = true;
            if (mEncodeThread != null) {
                Message.obtain(mEncodeThread.getHandler(), 1).sendToTarget();
            }
        }
    }

    @Override
    public void stop() {
        if (isTimeOut) {
            return;
        }
        long time = System.currentTimeMillis();
        Log.e("jimwind", "start mark at " + time + " stop()" + " @sing_sound_M");
        // Marks the start of the wait for a score and stamps the word with the same time.
        mMarkStartTime = time;
        if (mWord != null) {
            mWord.setTimeStamp(time);
        }

        if (engine != null) {
            engine.stop();
            running = false;
        }
        if (null != mListener) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Tells the UI that scoring has begun; the score itself arrives later through
                    // onResult.
                    mListener.onMarkStart();
                }
            });
        }
        if (mEncodeThread != null) {
            // Message 1 asks the encoder to finish, and its finish callback then reports or
            // deletes the file and sets STOP.
            Message.obtain(mEncodeThread.getHandler(), 1).sendToTarget();
        }
    }

    @Override
    public void setCallback(ISpeechEvaluatorCallback callback) {
        mListener = callback;
    }

    @Override
    public boolean isRecording() {
        // START counts as recording because the engine has started even though no audio has
        // arrived yet.
        return mStatus == STATUS_RECORDING || mStatus == STATUS_START;
    }

    private void setStatus(int status) {
        UPUtility.loge("jimwind", "mStatus " + mStatus + "->" + status + " @sing_sound_M");
        mStatus = status;
    }

    @Override
    public void destroy() {

    }

}
