/*
 * Runs a SingEngine sentence-scoring session and records it to MP3: the constructor configures the
 * engine on a background thread, start() sends the page's filtered text as the reference, and the
 * resultListener callbacks report progress back to one SingResultListener. A status field moves
 * idle to starting in start(), to recording on the first audio buffer, which also launches an MP3
 * encode thread, and back to idle in onEnd, on audio errors or when encoding finishes. stop() and
 * interrupt() both end the engine session and post message 1 to the encoder's handler; interrupt()
 * also flags the take so its files are deleted instead of reported. setPage must be called before
 * start(), which reads page without a null check.
 */
package unnamed;

import com.constraint.CoreProvideTypeEnum;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.czt.mp3recorder.DataEncodeThread;
import com.czt.mp3recorder.util.LameUtil;
import com.up360.parents.android.bean.PageBean;
import com.up360.parents.android.bean.SingSoundResultBean;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * 录音评测管理（单例）
 */
public class SingSoundManager2 implements SingSound {

    /**
     * Lazily created by getInstance; the application Context of the first caller is kept for the
     * life of the process.
     */
    public static SingSoundManager2 instance;
    /**
     * The application Context, so no screen is kept; callbacks reach the UI thread through a
     * main-looper Handler.
     */
    public static Context appContext;
    /**
     * Supplies refText in start(), is handed back with every result, error and ready file, and is
     * stamped with the stop time by stop().
     */
    public PageBean page;
    /**
     * Stays null until the init thread finishes createEngine(); volatile so callers on other
     * threads see the write made by that thread.
     */
    public volatile SingEngine engine;
    public SingResultListener listener;
    public final String TAG = " @sing_sound_M";
    /**
     * start() accepts a request only in idle; the first recording buffer moves starting to
     * recording.
     */
    public final int idleStatus = 1; //录音引擎空闲
    public final int startingStatus = 2; //正在启动录音引擎
    public final int recordingStatus = 3; //正在录音
    public int status = idleStatus;
    /**
     * Read by the encoder's finish callback to delete the files instead of reporting them.
     */
    public boolean interrupted = false; //本次录音是否已经取消
    /**
     * Created on the first recording buffer of each take.
     */
    public DataEncodeThread encodeThread; //MP3编码线程
    public String fileName = "temp"; //录音文件名称
    public float volume = 0;
    /**
     * Set by stop(), not start(), so onResult reports the milliseconds from stop to result.
     */
    public long startTime = 0;
    /**
     * Once set by the length-out callback, every later stop() returns at once until the next
     * start() clears it.
     */
    public boolean recordTimeout = false;
    /**
     * True from a successful engine.start() until stop(), a VAD timeout or interrupt();
     * interrupt() acts only while it is true.
     */
    public Boolean engineRunning = false;

    public static Context getContext() {
        return appContext;
    }

    private void setStatus(int status) {
        Logger.log("devlog", "mStatus " + this.status + "->" + status + TAG);
        this.status = status;
    }

    public SingSoundManager2(Context context) {
        appContext = context.getApplicationContext();
        initEngine();
    }

    /**
     * 获取单例
     */
    public static SingSoundManager2 getInstance(Context context) {
        // The first call builds the instance and starts engine setup; later calls return the same
        // object and do not use their context.
        if (instance == null) {
            Logger.log("devlog", "SingSoundManager[read] CREATE");
            instance = new SingSoundManager2(context);
        }
        Logger.log("devlog", "SingSoundManager[read] getInstance " + instance.toString());
        return instance;
    }

    /**
     * The engine field is assigned only after createEngine() succeeds, so start() sees either null
     * or a fully configured engine.
     */
    private void initEngine() {
        Thread initThread = new Thread() {
            @Override
            public void run() {
                try {
                    SingEngine engine = SingEngine.newInstance(appContext);
                    engine.setListener(resultListener);
                    engine.setAudioErrorCallback(new BaseSingEngine.AudioErrorCallback() {
                        @Override
                        public void onAudioError(final int errorCode) {
                            Logger.print("errorCode:" + errorCode);
                            setStatus(idleStatus);
                            // Below Android 6.0 (API 23) the error is also posted to the listener
                            // on the main thread; on newer versions only the status is reset.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(String.valueOf(errorCode), page);
                                    }
                                });
                            }
                        }
                    });
                    // Records WAV, lets the server be chosen automatically, logs at level 4,
                    // disables volume and voice-activity detection, then builds the init config
                    // from the app tag and secret.
                    engine.setAudioType(BaseSingEngine.AudioType.WAV);
                    engine.setServerType(CoreProvideTypeEnum.AUTO);
                    engine.setLogLevel(4);
                    engine.disableVolume();
                    engine.setOpenVad(false, null);
                    JSONObject newCfg = engine.buildInitJson(AppHelper.getAppTag(), AppHelper.getAppSecret());
                    engine.setNewCfg(newCfg);
                    engine.createEngine();
                    SingSoundManager2.this.engine = engine;
                } catch (Exception e) {
                    e.printStackTrace();
                    setStatus(idleStatus);
                }
            }
        };
        initThread.start();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void interrupt() {
        Logger.log("devlog", "interrupt()" + TAG);
        // With no engine or no running session nothing changes: interrupted stays false and the
        // encoder gets no message.
        if (engine != null && engineRunning) {
            engine.cancel();
            engineRunning = false;
        } else {
            return;
        }
        // Set before the encoder is signalled, so its finish callback takes the delete branch
        // instead of calling onRecordFileReady.
        interrupted = true;
        if (encodeThread != null) {
            Message msg = Message.obtain(encodeThread.getHandler(), 1);
            msg.sendToTarget();
        }
    }

    @Override
    public boolean setPage(PageBean page) {
        this.page = page;
        return true;
    }

    @Override
    public void setListener(SingResultListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void start() {
        Logger.print("------start-------");
        // Only idle proceeds; a second tap while starting or recording shows a toast and is
        // dropped.
        if (status == idleStatus) {
            setStatus(startingStatus);
        } else if (status == recordingStatus) {
            ToastUtils.showToast(appContext, "正在录音...");
            return;
        } else if (status == startingStatus) {
            ToastUtils.showToast(appContext, "正在启动录音");
            return;
        }
        // Per-take flags and volume are reset so a new take does not inherit the previous take's
        // timeout, cancel or level.
        interrupted = false;
        recordTimeout = false;
        volume = 0;
        fileName = DateTimeUtils.createFileName(DateTimeUtils.FILE_NAME_FORMAT);
        String refText = page.getFilterTextListString();
        Logger.log("devlog", "singsound start " + refText + TAG);
        // Status was already moved to starting, so it returns to idle before returning here.
        if (engine == null) {
            setStatus(idleStatus);
            return;
        }

        String rateScale = AppHelper.getRateScale(2);
        Logger.log("devlog", "singsound ------------------------- rateScale = " + rateScale);
        try {
            // The request combines the fixed cn.sent.score core type, the reference text, rank 100
            // and the rate scale read above.
            JSONObject param = new JSONObject();
            param.put("coreType", "cn.sent.score"); //此处选择评测内容类型
            param.put("refText", refText);
            param.put("rank", 100);
            param.put("rateScale", rateScale);
            JSONObject startCfg = engine.buildStartJson(String.valueOf(AppConfig.lastSyncTime), param);
            engine.setStartCfg(startCfg);
            engine.start();
            engineRunning = true;
        } catch (Exception e) {
            // Resetting to idle lets the next start() be accepted; engineRunning stays false.
            e.printStackTrace();
            setStatus(idleStatus);
        }
    }

    @Override
    public void stop() {
        // onRecordLengthOut has already run stop(), so later calls return here until the next
        // start().
        if (recordTimeout) {
            return;
        }
        long stopStamp = System.currentTimeMillis();
        Logger.log("devlog", "start mark at " + stopStamp + " stop()" + TAG);
        // onResult subtracts this value: stop at 10000 ms and a result at 10800 ms reports 800.
        startTime = stopStamp;
        if (page != null) {
            page.setTimeStamp(stopStamp);
        }
        // Called even when engineRunning is already false, as after a VAD timeout clears it first.
        if (engine != null) {
            engine.stop();
            engineRunning = false;
        }
        if (listener != null) {
            listener.onStop();
        }
        // The same message 1 that interrupt() sends; if no buffer has arrived yet, no encoder
        // exists and nothing is posted.
        if (encodeThread != null) {
            Message msg = Message.obtain(encodeThread.getHandler(), 1);
            msg.sendToTarget();
        }

    }

    /**
     * Engine callbacks, sharing status, engineRunning, volume and encodeThread with start(),
     * stop() and interrupt().
     */
    public BaseSingEngine.ResultListener resultListener = new BaseSingEngine.ResultListener() {

        @Override
        public void onBackVadTimeOut() {
            Logger.log("devlog", "后置超时" + TAG);
            // Clearing the flag before stop() means a later interrupt() no longer cancels this
            // session.
            engineRunning = false;
            stop();
        }

        @Override
        public void onBegin() {
            Logger.log("devlog", "-----onBegin()-----" + TAG);
        }

        @Override
        public void onEnd(final int code, String msg) {
            Logger.log("devlog", "-----onEnd()-----" + code + " msg->" + msg + TAG);
            setStatus(idleStatus);

            // Code 16385 also gets a main-thread toast; every nonzero code, this one included,
            // reaches onError.
            if (16385 == code) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getContext(), "手机网络不太顺畅");
                    }
                });
            }

            if (listener != null) {
                if (code != 0) {
                    listener.onError(String.valueOf(code), page);
                }
            }
        }

        @Override
        public void onFrontVadTimeOut() {
            Logger.log("devlog", "前置超时" + TAG);
            engineRunning = false;
            stop();
            Message msg = new Message();
            // 256 * 255 + 1 is 65281, the what value the listener receives for this stop.
            msg.what = 256 * 255 + 1;
            msg.obj = "10秒未检测到音频，录音停止";
            listener.onMessage(msg);
        }

        @Override
        public void onPlayCompeleted() {
            Logger.log("devlog", "onPlayCompeleted()" + TAG);
        }

        @Override
        public void onReady() {
            Logger.log("devlog", "onReady()" + TAG);
        }

        @Override
        public void onRecordLengthOut() {
            //录音超时
            Logger.log("devlog", "录音超时");
            // stop() runs while recordTimeout is still false, so its full path executes once; the
            // flag then blocks later stop() calls.
            stop();
            recordTimeout = true;
        }

        @Override
        public void onRecordStop() {
            Logger.log("devlog", "onRecordStop()" + TAG);
        }

        @Override
        public void onRecordingBuffer(byte[] data, int sampleLength) {
            //mp3编码
            if (status == startingStatus) {
                // Only the first buffer of a take sees startingStatus; switching here keeps later
                // buffers from reinitialising LAME or the encoder.
                setStatus(recordingStatus);
                // LAME is set to 16000 Hz in and out, one channel, 32 kbps, quality 7.
                int inSamplerate = 16000;
                int outSamplerate = 16000;
                int bitRate = 32;
                int quality = 7;
                LameUtil.init(inSamplerate, 1, outSamplerate, bitRate, quality);

                // Create and run thread used to encode data
                try {
                    File outputFile = new File(AppHelper.getFilesDirPath(getContext()) + fileName + ".mp3");
                    // The encoder's buffer is sized from the first buffer's byte length.
                    encodeThread = new DataEncodeThread(outputFile, data.length);
                    encodeThread.setListener(new DataEncodeThread.Listener() {
                        @Override
                        public void onDataEncodeFinished(String wavPath, boolean shouldDelete) {
                            Logger.log("devlog", "isInterrupted?" + interrupted);
                            // Interrupted takes delete the wavPath file in the files dir and
                            // fileName.wav in the record dir; otherwise the file is reported only
                            // when the encoder did not flag it for deletion.
                            if (interrupted) {
                                MediaUtils.deleteFile(AppHelper.getFilesDirPath(getContext()) + wavPath);
                                MediaUtils.deleteFile(AppHelper.getRecordDir() + fileName + ".wav");
                            } else {
                                if (!shouldDelete && listener != null) {
                                    listener.onRecordFileReady(wavPath, page);
                                }
                            }
                            // Idle is restored in both branches, so start() accepts the next take.
                            setStatus(idleStatus);
                        }
                    });

                    encodeThread.start();
                    if (listener != null) {
                        // "3" matches recordingStatus's value.
                        listener.onStateChanged("3");
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Each buffer, the first included, is converted to 16-bit samples and queued on the
            // encoder.
            if (encodeThread != null) {
                short[] shorts = ByteUtils.bytesToShorts(data);
                encodeThread.addTask(shorts, shorts.length);
            }
        }

        @Override
        public void onResult(JSONObject result) {
            Logger.log("devlog", "-----onResult()-----" + result.toString() + TAG);
            Logger.print(result.toString() + "=====onResult=====");
            // fastjson maps the raw result JSON onto SingSoundResultBean before it reaches the
            // listener.
            SingSoundResultBean singSoundResultBean = JSON.parseObject(result.toString(), SingSoundResultBean.class);

            if (listener != null) {
                listener.onResult(singSoundResultBean, page, System.currentTimeMillis() - startTime);
            }
        }

        @Override
        public void onUpdateVolume(int d) {
            if (listener != null) {
                //音量判断
                if (volume < d) {
                    volume = volume + 1;
                } else {
                    volume = volume - 1;
                }

                // The Runnable reads volume when it runs on the main thread, not when it was
                // posted.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVolumeChanged(volume * 7f);
                    }
                });
            }
        }
    };
}
