/*
 * Drives a speech-scoring engine that records and scores one reading take at a time, saves the
 * take as an MP3 and reports to a RecordCallback. getInstance builds the engine on a background
 * thread. Until that finishes, engine is null and start falls back to idle. enqueue or setPage
 * stores the RecordSession, and start turns it into start parameters. The engine's callbacks then
 * move status from idle to starting to recording and back, while feeding audio to an MP3 encoder
 * thread. pause or stop ends a take, and setListener adapts a SingResultListener so that events
 * carry the current page.
 */
package unnamed;

import com.constraint.CoreProvideTypeEnum;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.czt.mp3recorder.DataEncodeThread;
import com.czt.mp3recorder.util.LameUtil;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;

import java.io.File;
import java.io.FileNotFoundException;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.bean.PageBean;
import com.up360.parents.android.bean.SingSoundResultBean;

import org.json.JSONObject;

public class SingSoundManager3 implements RecordController, SingSound {

    /**
     * getInstance sets this on its first call, and later calls return it unchanged.
     */
    public static SingSoundManager3 instance;

    /**
     * The application context of the one passed on first creation; later getInstance contexts are
     * ignored. UI-thread posts go through a main-looper Handler, so no screen is kept.
     */
    public static Context appContext;

    /**
     * It is volatile because the engine thread in initEngine writes it while start, pause and stop
     * read it. It stays null until creation succeeds, and remains null if creation fails.
     */
    public volatile SingEngine engine;

    public final String logSuffix = " @sing_sound_M";
    public RecordCallback listener;

    /**
     * Holds one of the three state constants below, and start begins a take only in stateIdle.
     */
    public int status;

    public final int stateIdle = 1;

    public final int stateStarting = 2;

    public final int stateRecording = 3;

    /**
     * A smoothed level that moves one step per onUpdateVolume call; start resets it to 0.
     */
    public float volume;
    /**
     * pause sets this so that the encoder-finished callback deletes the take instead of reporting
     * it; start clears it.
     */
    public boolean interrupted = false;
    /**
     * The base name of the current take's files, regenerated from the current time on each start.
     */
    public String fileName = "temp";
    public DataEncodeThread encodeThread;
    /**
     * stop sets this to the stop time, and onResult subtracts it to report how long scoring took
     * after stop.
     */
    public long startTime = 0L;


    public RecordSession callback;
    /**
     * Set when the engine reports the length limit, it makes later stop calls return at once until
     * the next start clears it.
     */
    public boolean recordLengthOut = false;

    public BaseSingEngine.ResultListener resultListener = new BaseSingEngine.ResultListener() {
        /** 播放结束的回调 */
        @Override
        public void onPlayCompeleted() {
            Logger.log("devlog",  "onPlayCompeleted()" + logSuffix);
        }
        /**
         * 引擎启动时回调
         */
        @Override
        public void onBegin() {
            Logger.log("devlog", "-----onBegin()-----" + logSuffix);
        }
        /**
         * 录音数据回调
         * @param buffer 录音二进制数据
         * @param size 数据长度
         */
        @Override
        public void onRecordingBuffer(byte[] buffer, int size) {
            // Only the first buffer after start finds stateStarting. That buffer switches status
            // to recording and creates this take's encoder, so later buffers go straight to
            // addTask.
            if (status == stateStarting ) {
                setStatus(stateRecording);
                LameUtil.init(16000, 1, 16000, 32, 7);
                try {
                    // The file path is the files dir followed directly by the take's name and
                    // ".mp3", with no separator added here. A name of X gives "<filesDir>X.mp3".
                    File mp3File = new File(AppHelper.getFilesDirPath(getContext()) + SingSoundManager3.this.fileName + ".mp3");
                    encodeThread = new DataEncodeThread(mp3File, buffer.length);
                    encodeThread.setListener(new DataEncodeThread.Listener() {
                        @Override
                        public void onDataEncodeFinished(String fileName, boolean hasVoice) {
                            Logger.log("devlog", "isInterrupted?" + interrupted);
                            Logger.log(mp3File.getAbsolutePath() + "----------1----------" + mp3File.getPath() + "----------" + SingSoundManager3.this.fileName + "------" + getContext().getFilesDir() + "=====");
                            Logger.log(AppHelper.getRecordDir() + "----------2----------" + AppHelper.getFilesDirPath(getContext()) + "---------" + SingSoundManager3.this.fileName);
                            // Inside this listener, fileName means the callback's parameter, while
                            // SingSoundManager3.this.fileName is the take's base name. An
                            // interrupted take deletes both the file named by the parameter and
                            // the take's .wav in the record dir.
                            if (interrupted) {
                                MediaUtils.deleteFile(AppHelper.getFilesDirPath(getContext()) + fileName);
                                MediaUtils.deleteFile(AppHelper.getRecordDir() + SingSoundManager3.this.fileName + ".wav");
                            } else {
                                // Otherwise, onNodeChanged fires with the MP3 path on the session,
                                // but only when the encoder reports no voice and a listener is
                                // set. Status returns to idle in both branches.
                                if (!hasVoice&&listener!=null) {
                                    callback.setAudioPath(mp3File.getAbsolutePath());
                                    listener.onNodeChanged(fileName, callback);
                                }
                            }
                            setStatus(stateIdle);
                        }
                    });
                    encodeThread.start();
                    if (listener != null) {
                        // Passes "3" to onPackageChanged, and setListener's adapter forwards it as
                        // onStateChanged.
                        listener.onPackageChanged("3");
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Every buffer, the first included, is converted from bytes to shorts and queued to
            // the encoder once an encoder exists.
            if (encodeThread != null) {
                short[] shorts = ByteUtils.bytesToShorts(buffer);
                encodeThread.addTask(shorts, shorts.length);
            }
        }
        @Override
        public void onRecordStop() {
            Logger.log("devlog", "onRecordStop()" + logSuffix);
        }
        /**
         * 引擎结束
         * @param error 错误码
         * @param message 错误信息
         */
        @Override
        public void onEnd(int error, final String message) {
            Logger.log("devlog", "-----onEnd()-----" + error + " msg->" + message + logSuffix);
            // onEnd always returns status to idle, so a new start is accepted even while the
            // encoder may still be finishing.
            setStatus(stateIdle);
            // For error 16385, a toast saying the network is poor is posted through a main-looper
            // Handler so that it shows on the UI thread.
            if (16385 == error) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {

                        ToastUtils.showToast(getContext(), "手机网络不太顺畅");

                    }
                });
            }
            // Any nonzero error is forwarded as its decimal string; for example, 16385 becomes
            // "16385".
            if (listener != null && error != 0) {
                listener.onNodeEvent(String.valueOf(error), callback);
            }
        }
        /**
         * 引擎准备就绪
         */
        @Override
        public void onReady() {
            Logger.log("devlog", "onReady()" + logSuffix);
        }
        /**
         * 收到音频音量回调
         */
        @Override
        public void onUpdateVolume(int volumnLevel) {
            if (listener != null) {
                // Moves one step toward the reported level instead of jumping to it, and steps
                // down when the two are equal. For example, volume 0 and level 5 give 1, which is
                // reported as 7 after the scaling below.
                if (volume < volumnLevel) {
                    volume++;
                } else {
                    volume--;
                }
                // The runnable reads volume when it runs on the main thread, not when it is
                // posted.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {

                        listener.onVolumeChanged(volume * 7);

                    }
                });
            }
        }
        /**
         * 前置超时
         */
        @Override
        public void onFrontVadTimeOut() {
            Logger.log("devlog", "前置超时" + logSuffix);
            // running is cleared before stop. The listener then gets a Message with what 65281 and
            // text saying no audio was heard in 10 seconds.
            running = false;
            stop();
            Message message = new Message();
            message.what = 65281;
            message.obj = "10秒未检测到音频，录音停止";
            listener.handleMessage(message);
        }
        /**
         * 后置超时
         */
        @Override
        public void onBackVadTimeOut() {
            Logger.log("devlog", "后置超时" + logSuffix);
            running = false;
            stop();
        }
        /**
         * 结果回调
         */
        @Override
        public void onResult(JSONObject json) {
            Logger.log("devlog", "-----onResult()-----" + json.toString());
            Logger.log(json+"=====onResult=====");
            if (listener != null) {
                // The delay is measured from the time stop recorded. For example, stop at 1000 ms
                // and a result at 1800 ms report 800.
                listener.onDelayedNodeEvent(json.toString(), callback, System.currentTimeMillis() - startTime);
            }
        }
        /**
         * 录音超时
         */
        @Override
        public void onRecordLengthOut() {
            Logger.log("devlog", "录音超时");
            // stop runs before the flag is set, so this call goes through and only later stop
            // calls are skipped.
            stop();
            recordLengthOut = true;
        }
    };

    public static Context getContext() {
        return appContext;
    }

    /**
     * The first call creates the instance, which also starts engine creation in the background.
     */
    public static SingSoundManager3 getInstance(Context context) {
        if (instance == null) {
            Logger.log("devlog", "SingSoundManager[read] CREATE");
            instance = new SingSoundManager3(context);
        }
        Logger.log("devlog", "SingSoundManager[read] getInstance " + instance.toString());
        return instance;
    }

    /**
     * Status starts at idle, and initEngine returns at once, so the engine field is filled in
     * later by another thread.
     */
    public SingSoundManager3(Context context) {
        this.status = stateIdle;
        appContext = context.getApplicationContext();
        initEngine();
    }
    //设置引擎
    private void initEngine() {
        // The engine is stored in the field only after createEngine returns, so start never sees a
        // partly configured engine. Any exception leaves the field null and resets status to idle.
        Thread engineThread = new Thread() {
            @Override
            public void run() {
                try {
                    SingEngine engine = SingEngine.newInstance(getContext());
                    engine.setListener(resultListener);
                    engine.setAudioErrorCallback(new BaseSingEngine.AudioErrorCallback() {
                        @Override
                        public void onAudioError(final int errorCode) {
                            Logger.log("errorCode:" + errorCode);
                            setStatus(stateIdle);
                            // An audio error always resets status, but it reaches the listener, on
                            // the main thread, only below API level M.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    public void run() {
                                        listener.onNodeEvent(String.valueOf(errorCode), callback);
                                    }
                                });
                            }
                        }
                    });
                    engine.setAudioType(BaseSingEngine.AudioType.WAV);
                    engine.setServerType(CoreProvideTypeEnum.AUTO);
                    engine.setLogLevel(4);
                    engine.disableVolume();
                    engine.setOpenVad(false, null);
                    JSONObject config = engine.buildInitJson(AppHelper.getAppTag(), AppHelper.getAppSecret());
                    engine.setNewCfg(config);
                    engine.createEngine();
                    SingSoundManager3.this.engine = engine;
                } catch (Exception e) {
                    e.printStackTrace();
                    setStatus(stateIdle);
                }
            }
        };
        engineThread.start();
    }
    private void setStatus(int status) {
        Logger.log("devlog", "mStatus " + this.status + "->" + status + logSuffix);
        this.status = status;
    }

    @Override
    public void pause() {
        Logger.log("devlog", "interrupt()" + logSuffix);
        // Acts only on a running take with a ready engine. It cancels rather than stops the
        // engine, and interrupted makes the encoder callback delete the take's files.
        if (engine != null && running) {
            engine.cancel();
            running = false;
            interrupted = true;
            if (encodeThread != null) {
                // Signals the encoder thread through its handler with the same message that stop
                // sends.
                Message.obtain(encodeThread.getHandler(), 1).sendToTarget();
            }
        }
    }

    /**
     * These RecordController members do nothing here: the data source is ignored and reported as
     * null, isPlaying is always false, and destroy is empty.
     */
    @Override
    public void setDataSource(String dataSource) {

    }

    @Override
    public String getDataSource() {
        return null;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void destroy() {

    }
    //外部加设 录音触发和其他状态
    @Override
    public void setListener7(RecordCallback listener) {
        this.listener = listener;

    }

    @Override
    public boolean enqueue(RecordSession model) {
        // Only stores the session and always returns true. start reads the stored session, and
        // every listener callback receives it.
        this.callback = model;
        return true;
    }
    //重点方法 录音开始
    public Boolean running = false;
    @Override
    public synchronized void start() {
        Logger.log("------start-------");
        // Only idle begins a take. starting and recording show a toast instead, and any other
        // status does nothing.
        if (status == stateIdle) {
            setStatus(stateStarting);
            interrupted = false;
            recordLengthOut = false;
            volume = 0.0f;
            fileName = DateTimeUtils.createFileName(DateTimeUtils.FILE_NAME_TYPE);
            String refText = callback.getRefText();
            Logger.log("devlog", "singsound start " + refText + logSuffix);
            if (engine != null) {
                String rateScale = AppHelper.getRateScale(2);
                Logger.log("devlog", "singsound ------------------------- rateScale = " + rateScale);

                try {
                    JSONObject params = new JSONObject();
                    String language = "en";
                    // The language prefix is "en" unless the session says "zh_cn", in which case
                    // it is "cn".
                    if ("zh_cn".equals(callback.getLanguage())){
                        language = "cn";
                    }
                    // A null or empty core type is replaced with read_word on the session itself,
                    // so the change persists.
                    if(TextUtils.isEmpty(callback.getCoreType())){
                        callback.setCoreType("read_word");
                    }

                    // Known types map to engine names, and other values pass through unchanged.
                    // For example, read_sentence with zh_cn gives "cn.sent.score", and read_word
                    // in English gives "en.word.score".
                    switch (callback.getCoreType()) {
                        case "read_chapter":
                            params.put("coreType", language + ".pred.score");
                            break;
                        case "read_word":
                            params.put("coreType", language + ".word.score");
                            break;
                        case "read_sentence":
                            params.put("coreType", language + ".sent.score");
                            break;
                        default:
                            params.put("coreType", callback.getCoreType());
                            break;
                    }

                    params.put("refText", refText);
                    params.put("rank", 100);
                    params.put("rateScale", rateScale);
                    params.put("symbol", 1);

                    JSONObject json = engine.buildStartJson(String.valueOf(AppConfig.lastSyncTime), params);
                    engine.setStartCfg(json);
                    engine.start();
                    // running becomes true only after a successful start. Any exception while
                    // building or starting returns status to idle and leaves running false.
                    running = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    setStatus(stateIdle);
                }

            } else {
                // With no engine yet, status goes straight back to idle without any message.
                setStatus(stateIdle);
            }
        } else if (status == stateRecording) {
            ToastUtils.showToast(appContext, "正在录音...");
        } else if (status == stateStarting) {
            ToastUtils.showToast(appContext, "正在启动录音");
        }
    }
    //录音停止
    @Override
    public void stop() {
        if(this.recordLengthOut)return;
        long l = System.currentTimeMillis();
        Logger.log("devlog", "start mark at " + l + " stop()"+ logSuffix);
        // The stop time is kept in startTime and on the session, and onResult measures its delay
        // from this point.
        startTime = l;
        if (callback != null) {
            callback.setStopTime(l);
        }
        if (engine != null) {
            engine.stop();
            running = false;
        }


        // onStop is reported on every stop that gets past the length check, even when no engine
        // exists.
        if (listener != null) {
            listener.onStop();
        }

        if (encodeThread != null) {
            Message.obtain(encodeThread.getHandler(), 1).sendToTarget();
        }
    }

    /*
     * The recorder as a SingSound, for the reading screens: a page is read as one Chinese
     * sentence take, and the recorder's events reach the SingResultListener with that page.
     */
    public PageBean page;

    @Override
    public boolean setPage(PageBean page) {
        // Refuses while a take is running, so the session is not swapped mid-take. Otherwise it
        // returns enqueue's result, which is true.
        if (running) {
            return false;
        }
        this.page = page;
        RecordSession session = new RecordSession();
        session.setRefText(page.getFilterTextListString());
        session.setLanguage("zh_cn");
        session.setCoreType("read_sentence");
        return enqueue(session);
    }

    @Override
    public void setListener(final SingResultListener resultListener) {
        // The adapter's onStart does nothing. Error and file-ready events report the stored page
        // instead of the session.
        setListener7(new RecordCallback() {
            public void onStart() {
            }

            public void onPackageChanged(String packageName) {
                resultListener.onStateChanged(packageName);
            }

            public void handleMessage(Message msg) {
                resultListener.handleMessage(msg);
            }

            public void onStop() {
                resultListener.onStop();
            }

            public void onNodeEvent(String message, RecordSession session) {
                resultListener.onError(message, page);
            }

            public void onNodeChanged(String message, RecordSession result) {
                // Here message is the file name that the encoder passes to its finished callback.
                resultListener.onRecordFileReady(message, page);
            }

            public void onDelayedNodeEvent(String eventPackage, RecordSession session, long delay) {
                // The raw result JSON is parsed with fastjson into SingSoundResultBean before
                // forwarding, whereas onWindowEvent forwards a result that is already parsed.
                resultListener.onResult(JSON.parseObject(eventPackage, SingSoundResultBean.class), page, delay);
            }

            public void onWindowEvent(ParsedResult result, RecordSession session, long delay) {
                resultListener.onResult(result, page, delay);
            }

            public void onInterrupt() {
                resultListener.onInterrupt();
            }

            public void onVolumeChanged(float currentVoiceSize) {
                resultListener.onVolumeChanged(currentVoiceSize);
            }
        });
    }
}
