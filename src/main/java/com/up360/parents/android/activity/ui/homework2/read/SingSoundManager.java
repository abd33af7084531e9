/*
 * Runs Chinese sentence scoring through the SingSound cloud engine and records the same audio to
 * an mp3 file. A lazily created singleton builds the engine on a background thread. start() sends
 * a "cn.sent.score" request with the page's filtered text. From then on the engine's
 * ResultListener callbacks drive the session. The first audio buffer moves status from START to
 * RECORDING and starts a DataEncodeThread, which then receives every buffer. onResult parses the
 * score and hands it to the callback, and onEnd resets the status and reports non-zero codes.
 * setData must come before start(), which reads mPage without a null check. Status and the
 * running, isInterrupted and isTimeOut flags are shared between the public methods and the engine
 * callbacks.
 */
package com.up360.parents.android.activity.ui.homework2.read;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.constraint.CoreProvideTypeEnum;
import com.czt.mp3recorder.DataEncodeThread;
import com.czt.mp3recorder.util.LameUtil;
import com.up360.parents.android.bean.PageBean;
import com.up360.parents.android.bean.SingSoundResultBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.BytesTransUtil;
import com.up360.parents.android.utils.FileUtil;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.UPUtility;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class SingSoundManager implements ISpeechEvaluatorManager {

    private final String TAG = " @sing_sound_M";

    /**
     * 停止状态，录音停止时设置
     */
    private final int STATUS_STOP = 1;
    /**
     * 准备状态，点击按钮后开始评测前，设置
     */
    private final int STATUS_START = 2;
    /**
     * 正在录音
     */
    private final int STATUS_RECORDING = 3;

    private static SingSoundManager mInstance;
    /**
     * Static, and set only when the singleton is first built, so any context passed to later
     * getInstance calls is ignored. It must be an Activity, because the callbacks cast it to
     * Activity to reach runOnUiThread.
     */
    private static Context mContext;
    /**
     * Transitions: start() goes from STOP to START, the first recording buffer goes from START to
     * RECORDING, and onEnd, engine errors and encoder completion return to STOP.
     */
    private int mStatus = STATUS_STOP;

    private ISpeechEvaluatorCallback mListener;
    /**
     * Set only by interrupt() and cleared by start(); the encoder's finish listener reads it to
     * choose between deleting the recording and reporting it.
     */
    private boolean isInterrupted = false;
    private PageBean mPage;
    /**
     * Replaced with a timestamp on each start(); it is the base name of both the mp3 in the data
     * directory and the wav that is deleted on interrupt.
     */
    private String mRecordFileName = "temp";
    private DataEncodeThread mEncodeThread;
    /**
     * Set by stop(); onResult reports the time elapsed since this mark.
     */
    private long mMarkStartTime = 0;
    /**
     * Stays null until the background thread has fully created the engine, and stays null if
     * creation fails; start() then resets status to STOP every time.
     */
    volatile SingEngine engine;
    boolean isTimeOut = false;
    /**
     * True from a successful engine.start() until stop(), a VAD timeout or interrupt();
     * interrupt() does nothing unless it is true.
     */
    Boolean running = false;

    /**
     * Only the first call creates the instance and starts engine setup; every later call returns
     * that same instance.
     */
    public static SingSoundManager getInstance(Context context) {
        if (mInstance == null) {
            UPUtility.loge("sing_log", "SingSoundManager[read] CREATE");
            mInstance = new SingSoundManager(context);
        }
        UPUtility.loge("sing_log", "SingSoundManager[read] getInstance " + mInstance.toString());
        return mInstance;
    }

    private SingSoundManager(Context context) {
        mContext = context;
        initSingEnge();
    }

    private void initSingEnge() {

        //cloud 云测
        new Thread() {
            @Override
            public void run() {
                try {
                    // Uses a local variable and publishes it to the volatile field only after
                    // createEngine() returns, so other methods see either null or a fully created
                    // engine.
                    SingEngine engine = SingEngine.newInstance(mContext);
                    engine.setListener(mResultListener);
                    engine.setServerType(CoreProvideTypeEnum.CLOUD);
                    engine.setOpenVad(false, null);
                    JSONObject config = engine.buildInitJson(UPUtility.getSingSoundAppKey(), UPUtility.getSingSoundSecretKey());
                    engine.setNewCfg(config);
                    engine.setAudioErrorCallback(new BaseSingEngine.AudioErrorCallback() {
                        @Override
                        public void onAudioError(final int errorCode) {
                            UPUtility.loge("sing_log", "errorCode " + errorCode);
                            setStatus(STATUS_STOP);
                            // Audio errors reach the listener only below API 23; on newer versions
                            // the status is reset and the error is logged, but onError is not
                            // called.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        mListener.onError(String.valueOf(errorCode), mPage);
                                    }
                                });
                            }
                        }
                    });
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
    public boolean setData(PageBean page) {
        this.mPage = page;
        return true;
    }

    @Override
    public synchronized void start() {
        // Starts a session only from STOP. A press during START or RECORDING shows a toast and
        // changes nothing.
        if (mStatus == STATUS_STOP) {
            setStatus(STATUS_START);
            isInterrupted = false;
            isTimeOut = false;
            mRecordFileName = TimeUtils.getCurrentTime(TimeUtils.df_filename);
            String filterTextListString = mPage.getFilterTextListString();
            UPUtility.loge("sing_log", "singsound start " + filterTextListString + TAG);
            // If the engine is not ready yet, nothing records and status returns to STOP.
            if (engine != null) {
                String rateScale = UPUtility.getRateScale(2);
                Log.e("sing_log", "singsound ------------------------- rateScale = " + rateScale);
                try {
                    JSONObject request = new JSONObject();
                    request.put("coreType", "cn.sent.score");
                    request.put("refText", filterTextListString);
                    request.put("rank", 100);
                    request.put("rateScale", rateScale);
                    // The request is wrapped with the current user id before it becomes the
                    // engine's start configuration.
                    JSONObject config = engine.buildStartJson(String.valueOf(SystemConstants.USER_ID), request);
                    engine.setStartCfg(config);
                    engine.start();
                    running = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while building or starting the request returns status to STOP,
                    // so the next start() call can try again.
                    setStatus(STATUS_STOP);
                }
            } else {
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
        UPUtility.loge("sing_log", "interrupt()" + TAG);
        // Cancels the engine session and sets isInterrupted, then sends the encoder the same
        // message 1 that stop() sends, so the finish listener sees the interrupt and deletes the
        // files.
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
        // Once the recording length timeout has set isTimeOut, later stop() calls return early
        // until the next start() clears the flag.
        if (isTimeOut) {
            return;
        }
        // The same timestamp is stored for onResult's elapsed-time calculation and stamped on the
        // page.
        long currentTime = System.currentTimeMillis();
        UPUtility.loge("sing_log", "start mark at " + currentTime + " stop()" + TAG);
        mMarkStartTime = currentTime;
        if (mPage != null) {
            mPage.setTimeStamp(currentTime);
        }
        if (engine != null) {
            engine.stop();
            running = false;
        }
        // onMarkStart tells the callback that scoring is pending; the score itself arrives later
        // through onResult.
        if (mListener != null) {
            mListener.onMarkStart();
        }
        if (mEncodeThread != null) {
            Message.obtain(mEncodeThread.getHandler(), 1).sendToTarget();
        }
    }


    @Override
    public void destroy() {
        //不释放引擎
    }

    @Override
    public void setCallback(ISpeechEvaluatorCallback listener) {
        this.mListener = listener;
    }

    private void setStatus(int status) {
        UPUtility.loge("sing_log", "mStatus " + mStatus + "->" + status + TAG);
        mStatus = status;
    }

    /**
     * As a field initializer this runs before the constructor body, so the listener already exists
     * when initSingEnge's thread attaches it to the engine.
     */
    BaseSingEngine.ResultListener mResultListener = new BaseSingEngine.OnRealTimeResultListener() {
        @Override
        public void onBegin() {
            UPUtility.loge("sing_log", "-----onBegin()-----" + TAG);
        }

        @Override
        public void onEnd(int result, String json) {
            Log.e("sing_log", "-----onEnd()-----" + result + " msg->" + json + TAG);
            // Status returns to STOP whatever the result code, which allows a new start().
            setStatus(STATUS_STOP);
            // Result 16385 also shows a poor-network toast on the UI thread; like any non-zero
            // result, it is reported through onError as well.
            if (16385 == result) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(mContext, "手机网络不太顺畅");
                    }
                });
            }
            if (mListener != null) {
                if (result != 0) {
                    mListener.onError(String.valueOf(result), mPage);
                }
            }
        }

        @Override
        public void onResult(JSONObject json) {
            UPUtility.loge("sing_log", "-----onResult()-----" + json.toString() + TAG);
            SingSoundResultBean bean = JSON.parseObject(json.toString(), SingSoundResultBean.class);
            if (mListener != null) {
                // The elapsed time is measured from mMarkStartTime, which stop() sets, not from
                // the start of recording.
                mListener.onMarkFinished(bean, mPage, System.currentTimeMillis() - mMarkStartTime);
            }
        }

        @Override
        public void onRealTimeEval(JSONObject jsonObject) {
        }

        @Override
        public void onUpdateVolume(int i) {
        }

        @Override
        public void onFrontVadTimeOut() {
            UPUtility.loge("sing_log", "前置超时" + TAG);
            // Clears running before calling stop(), so a later interrupt() will not cancel a
            // session that has already ended; unlike the other paths, mListener is used here
            // without a null check.
            SingSoundManager.this.running = false;
            stop();
            Message message = new Message();
            message.what = 65281;
            message.obj = "10秒未检测到音频，录音停止";
            mListener.onNormalException(message);
        }

        @Override
        public void onBackVadTimeOut() {
            UPUtility.loge("sing_log", "后置超时" + TAG);
            SingSoundManager.this.running = false;
            stop();
        }

        @Override
        public void onRecordLengthOut() {
            UPUtility.loge("sing_log", "录音超时");
            // stop() runs before isTimeOut is set, so this stop still takes effect; only later
            // stop() calls return early.
            stop();
            isTimeOut = true;
        }

        @Override
        public void onReady() {
            UPUtility.loge("sing_log", "onReady()" + TAG);
        }

        @Override
        public void onPlayCompeleted() {
            UPUtility.loge("sing_log", "onPlayCompeleted()" + TAG);
        }

        @Override
        public void onRecordingBuffer(byte[] buffer, int bufferReadResult) {
            // 第一段录音数据到达时创建 mp3 编码线程
            if (mStatus == STATUS_START) {
                setStatus(STATUS_RECORDING);
                LameUtil.init(16000, 1, 16000, 32, 7);
                try {
                    File mp3 = new File(UPUtility.getDataFileDir(mContext) + mRecordFileName + ".mp3");
                    // The encoder is sized from the length of the first buffer.
                    mEncodeThread = new DataEncodeThread(mp3, buffer.length);
                    mEncodeThread.setListener(new DataEncodeThread.Listener() {
                        @Override
                        public void onDataEncodeFinished(String fileName, boolean isTimeOut) {
                            UPUtility.loge("sing_log", "isInterrupted?" + isInterrupted);
                            if (isInterrupted) {
                                FileUtil.delFile(UPUtility.getDataFileDir(mContext) + fileName);
                                FileUtil.delFile(UPUtility.getRecordDir() + mRecordFileName + ".wav");
                            } else if (!isTimeOut && mListener != null) {
                                mListener.onRecordFinish(fileName, mPage);
                            }
                            setStatus(STATUS_STOP);
                        }
                    });
                    mEncodeThread.start();
                    if (mListener != null) {
                        mListener.onStart("3");
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Every buffer, including the one that created the encoder, is converted to shorts and
            // queued for mp3 encoding.
            if (mEncodeThread != null) {
                short[] data = BytesTransUtil.Bytes2Shorts(buffer);
                mEncodeThread.addTask(data, data.length);
            }
        }

        @Override
        public void onRecordStop() {
            UPUtility.loge("sing_log", "onRecordStop()" + TAG);
        }
    };

}
