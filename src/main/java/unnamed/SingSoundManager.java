/*
 * Records a spoken word or sentence, sends it to a cloud SingEngine for pronunciation scoring, and
 * encodes the captured PCM into an MP3 at the same time. The constructor finds the child's grade
 * and builds the engine on a background thread. A caller sets the word with prepareRecording or
 * prepareWord, attaches a listener and calls start, which configures and starts the engine. Engine
 * callbacks then drive the status field from starting to recording to idle, feed buffers to the
 * encoder and post scores, errors and timeouts to the listener on the UI thread. The context is a
 * static shared by all instances and is cast to Activity for that posting, so it has to be an
 * Activity.
 */
package unnamed;

import com.constraint.CoreProvideTypeEnum;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.czt.mp3recorder.DataEncodeThread;
import com.czt.mp3recorder.util.LameUtil;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.SingSoundResultBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.bean.WordBean;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONObject;

public class SingSoundManager implements WordRecorder {

    public final String logTag = " SingSoundManager ";

    /**
     * Static, so the most recently constructed manager's context is the one every instance uses
     * for toasts and UI-thread posting.
     */
    public static Context appContext;
    /**
     * Volatile because the background thread in initEngine writes it while start and stop read it
     * on the caller's thread.
     */
    public volatile SingEngine engine;
    /**
     * Grade used in the engine start token; it stays "3" unless loadGrade finds the child with at
     * least one class.
     */
    public String grade = "3";
    public WordBean wordBean;
    public String fileName;
    public String audioDir;
    public WordRecorderListener listener;

    /**
     * Created anew for each recording on its first audio buffer; stop, interrupt2 and the front
     * VAD timeout each send it message code 1.
     */
    public DataEncodeThread encodeThread;

    public final int idleStatus = 1;
    public final int startingStatus = 2;
    public final int recordingStatus = 3;
    /**
     * Start moves idle to starting, the first recorded buffer moves starting to recording, and
     * onEnd, an audio error or the encoder's finish callback set it back to idle.
     */
    public int status = idleStatus;

    /**
     * Smoothed level: each engine volume update moves it 1 toward the reported value, and the
     * listener receives it multiplied by 7.
     */
    public float volume;

    /**
     * Set when a recording is cancelled, so the encoder's finish callback deletes the MP3 and WAV;
     * start and setListener5 clear it.
     */
    public boolean interrupted = false;

    /**
     * Base name shared by the MP3, the deleted WAV and the name attached to the word; start
     * replaces it with a formatted timestamp.
     */
    public String recordFileName = "temp";
    /**
     * Time of the last stop; onResult subtracts it from the current time to report the delay until
     * the score arrived.
     */
    public long stopTime = 0;
    /**
     * Used by onBegin to drop begin events that come less than a second after the last one passed
     * on.
     */
    public long lastBeginTime = 0;

    /**
     * 是否录音时间超时
     */
    public boolean recordLengthOut = false;

    /**
     * Uses the default dubbing directory; engine creation begins here and finishes later on
     * another thread.
     */
    public SingSoundManager(Context context, long userId) {
        loadGrade(context, userId);
        appContext = context;
        audioDir = AppConfig.dubbingDir;
        initEngine();
    }

    /**
     * @param subPath 录音文件存放的文件路径
     */
    public SingSoundManager(Context context, long userId, String subPath) {
        loadGrade(context, userId);
        appContext = context;
        if (TextUtils.isEmpty(subPath)) {
            audioDir = AppConfig.dubbingDir;
        } else {
            // Example: subPath "unit1" gives dubbingDir + "unit1" + separator, so file names can
            // be appended directly.
            audioDir = AppConfig.dubbingDir + subPath + File.separator;
        }
        initEngine();
    }

    /**
     * Takes the grade of the first class of the child whose id matches; if no child matches or
     * that child has no classes, grade keeps its current value.
     */
    private void loadGrade(Context context, long userId) {
        ArrayList<UserInfoBean> children = AppHelper.getChildrenList(context);
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).getUserId() == userId) {
                ArrayList<ClassBean> classes = children.get(i).getClasses();
                if (null != classes && classes.size() > 0) grade = String.valueOf(classes.get(0).getGrade());
                // Stops at the first matching child even if it had no classes.
                break;
            }
        }
    }

    @Override
    public void setPath(String path) {

    }

    @Override
    public String getPath() {
        return null;
    }

    /**
     * Every status change goes through here, including those from the static setStatus used inside
     * callbacks, so each transition is logged.
     */
    private void updateStatus(int status) {
        Logger.log("SingSoundManager", "mStatus " + this.status + "->" + status + logTag);
        this.status = status;
    }

    /**
     * The engine calls these off the UI thread, so every listener notification below is posted
     * with runOnUiThread.
     */
    public BaseSingEngine.ResultListener resultListener = new BaseSingEngine.ResultListener() {

        @Override
        public void onBegin() {
            Logger.log("SingSoundManager", "-----onBegin()-----" + logTag);
            if (null != listener) {
                ((Activity) (getContext())).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        long currentTimeMillis = System.currentTimeMillis();
                        Logger.log("SingSoundManager", currentTimeMillis + "--------1----------" + lastBeginTime);

                        // Debounce: with lastBeginTime 10000, a begin at 10500 is dropped, while
                        // one at 11200 is passed on and becomes the new reference; the first begin
                        // always passes because lastBeginTime starts at 0.
                        if (currentTimeMillis - lastBeginTime > 1000) {
                            Logger.log("SingSoundManager", currentTimeMillis + "------2------------" + lastBeginTime);
                            lastBeginTime = System.currentTimeMillis();
                            getListener(SingSoundManager.this).onRecordStart("3");
                        }
                    }
                });

            }
        }

        @Override
        public void onUpdateVolume(final int vol) {
            if (null == listener) return;
            // Example: volume 3 and vol 10 give 4, reported as 28; when the two are equal the
            // level still steps down by 1.
            if (volume < vol) volume += 1.0f;
            else volume -= 1.0f;

            ((Activity) (getContext())).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onVolumeChanged(volume * 7);
                }
            });
        }

        @Override
        public void onReady() {
            AppHelper.noOpLog("SingSoundManager", "onReady()" + logTag);
        }

        @Override
        public void onRecordingBuffer(byte[] buffer, int bufferReadResult) {
            // Only the first buffer after start sees startingStatus, so LAME and the encoder are
            // set up once per recording before status becomes recording.
            if (getStatus(SingSoundManager.this) == startingStatus) {
                setStatus(SingSoundManager.this, recordingStatus);
                LameUtil.init(16000, 2, 48000, 32, 7);
                try {
                    // The MP3 is named after recordFileName inside audioDir, the same base name
                    // the WAV and onResult use.
                    File mp3File = new File(audioDir + getRecordFileName(SingSoundManager.this) + ".mp3");
                    // The encoder is sized from the length of this first buffer.
                    encodeThread = new DataEncodeThread(mp3File, buffer.length);
                    encodeThread.setListener(new DataEncodeThread.Listener() {
                        @Override
                        public void onDataEncodeFinished(final String mp3FileNameStr, final boolean isMp3FileValid) {
                            Logger.log("SingSoundManager", "isInterrupted?" + isInterrupted(SingSoundManager.this) + "====" + mp3FileNameStr);

                            // A cancelled recording leaves no files: both the encoded MP3 and the
                            // WAV with the same base name are removed.
                            if (isInterrupted(SingSoundManager.this)) {
                                //删除mp3文件 wav文件
                                MediaUtils.deleteFile(audioDir + mp3FileNameStr);
                                MediaUtils.deleteFile(audioDir + getRecordFileName(SingSoundManager.this) + ".wav");
                            } else if (!isMp3FileValid && null != listener) {
                                ((Activity) (getContext())).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onMp3Encoded(mp3FileNameStr, wordBean);
                                    }
                                });
                            }
                            // Runs after whichever branch was taken, so the encoder finishing
                            // returns the manager to idle.
                            setStatus(SingSoundManager.this, idleStatus);
                        }
                    });
                    encodeThread.start();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Runs for every buffer, including the first; the bytes are converted to a short array
            // before being queued.
            if (encodeThread != null) {
                short[] buf = ByteUtils.bytesToShorts(buffer);
                encodeThread.addTask(buf, buf.length);
            }

        }

        @Override
        public void onRecordLengthOut() {
            Logger.log("SingSoundManager", "录音超时");
            // stop runs before the flag is set, so this call goes through; later stop calls return
            // early until start clears the flag.
            stop();
            recordLengthOut = true;
        }

        @Override
        public void onRecordStop() {
            Logger.log("SingSoundManager", "onRecordStop()" + logTag + "======" + getRecordFileName(SingSoundManager.this));
        }

        @Override
        public void onPlayCompeleted() {
            Logger.log("SingSoundManager", "onPlayCompeleted()" + logTag + "======" + getRecordFileName(SingSoundManager.this));
        }

        @Override
        public void onBackVadTimeOut() {
            Logger.log("SingSoundManager", "后置超时" + logTag);
            // Clearing engineRunning makes a later interrupt2 do nothing.
            engineRunning = false;
        }

        @Override
        public void onFrontVadTimeOut() {
            Logger.log("SingSoundManager", "前置超时" + logTag);
            // Marks the recording interrupted so the encoder's finish callback deletes the files,
            // then sends the encoder message code 1, as interrupt2 does, without cancelling the
            // engine.
            engineRunning = false;
            setInterrupted(SingSoundManager.this, true);
            if (getEncodeThread(SingSoundManager.this) != null) {
                Message.obtain(getEncodeThread(SingSoundManager.this).getHandler(), 1).sendToTarget();
            }
            if (null != listener) {
                ((Activity) (getContext())).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFrontTimeout(0);
                    }
                });
            }
        }

        @Override
        public void onEnd(final int error, final String errorinfo) {
            Logger.log("SingSoundManager", "-----onEnd()-----" + error + " msg->" + errorinfo + logTag);
            // Any end returns to idle; a nonzero error is passed to the listener with the current
            // word, and error 0 reports nothing.
            setStatus(SingSoundManager.this, idleStatus);
            if (16385 == error) { //网络异常
                ((Activity) (getContext())).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getContext(), "手机网络不太顺畅");
                    }
                });
            }
            if (null != listener) {
                if (error != 0) {
                    ((Activity) (getContext())).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(String.valueOf(error), wordBean);
                        }
                    });
                }
            }
        }

        @Override
        public void onResult(final JSONObject jsScore) {
            Logger.log("SingSoundManager", "-----onResult()-----" + jsScore.toString() + logTag);
            Logger.logMessage(jsScore.toString() + "=====onResult===========" + getRecordFileName(SingSoundManager.this));
            // fastjson maps the score JSON onto SingSoundResultBean; the WAV name is attached to
            // the word before posting, so wordBean must already be set by prepareRecording or
            // prepareWord.
            final SingSoundResultBean result = JSON.parseObject(jsScore.toString(), SingSoundResultBean.class);
            if (null != listener) {
                wordBean.setTempAudioFileName(getRecordFileName(SingSoundManager.this) + ".wav");
                ((Activity) (getContext())).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The third argument is the milliseconds from the last stop until the
                        // score is delivered.
                        listener.onScored(result, wordBean, System.currentTimeMillis() - getStopTime(SingSoundManager.this));
                    }
                });
            }
        }

    };


    /**
     * True from a successful engine start until stop, interrupt2 or a VAD timeout; interrupt2 only
     * acts while it is true.
     */
    public Boolean engineRunning = false;

    private void initEngine() {
        // Engine creation runs off the calling thread, so engine may still be null right after
        // construction; start() then returns status to idle and silently does nothing else.
        new Thread() {
            @Override
            public void run() {
                try {
                    SingEngine engine = SingEngine.newInstance(getContext());
                    engine.setListener(resultListener);
                    // Scoring is done on the cloud server, with the engine's own VAD turned off.
                    engine.setServerType(CoreProvideTypeEnum.CLOUD);
                    engine.setOpenVad(false, null);

                    JSONObject initCfg = engine.buildInitJson(AppHelper.getAppTag(), AppHelper.getAppSecret());
                    engine.setNewCfg(initCfg);
                    engine.setAudioErrorCallback(new BaseSingEngine.AudioErrorCallback() {
                        @Override
                        public void onAudioError(final int errorCode) {
                            AppHelper.noOpLog("SingSoundManager", "errorCode " + errorCode);
                            // An audio error resets status to idle and reports the code to the
                            // listener, whose null check happens on the UI thread.
                            setStatus(SingSoundManager.this, idleStatus);
                            ((Activity) (getContext())).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != listener) {
                                        listener.onError(String.valueOf(errorCode), wordBean);
                                    }
                                }
                            });
                        }
                    });
                    engine.createEngine();
                    // Stored only after createEngine returns, so start only ever sees an engine
                    // that finished creation; on any exception the field stays null.
                    setEngine(SingSoundManager.this, engine);
                } catch (Exception e) {
                    e.printStackTrace();
                    setStatus(SingSoundManager.this, idleStatus);
                }
            }
        }.start();
    }

    @Override
    public void interrupt2() {
        Logger.log("SingSoundManager", "interrupt()" + logTag);
        // Acts only when the engine exists and was started but not yet stopped; cancel is used
        // here instead of stop, and interrupted makes the encoder delete its output.
        if (engine != null && engineRunning) {
            engine.cancel();
            engineRunning = false;
            interrupted = true;
            if (encodeThread != null) {
                Message.obtain(encodeThread.getHandler(), 1).sendToTarget();
            }

        }
    }

    @Override
    public boolean isBusy() {
        // Starting counts as busy, so no second recording can begin while the engine is still
        // starting.
        return (status == recordingStatus || status == startingStatus);
    }

    @Override
    public boolean prepareRecording(WordBean wordBean, int minRecordLen, int limitTime,
                                    String soundMode) {
        // Refuses to change the word while a recording is starting or running, showing a toast and
        // returning false; otherwise it stores the word and sound mode for the next start.
        if (status == recordingStatus) {
            ToastUtils.showToast(appContext, "正在录音...");
            return false;
        } else if (status == startingStatus) {
            ToastUtils.showToast(appContext, "正在启动录音");
            return false;
        }
        this.wordBean = wordBean;
        this.fileName = soundMode;
        return true;
    }

    @Override
    public boolean prepareWord(WordBean wordBean, String soundMode) {
        if (status == recordingStatus) {
            ToastUtils.showToast(appContext, "正在录音...");
            return false;
        } else if (status == startingStatus) {
            ToastUtils.showToast(appContext, "正在启动录音");
            return false;
        }
        this.wordBean = wordBean;
        this.fileName = soundMode;
        return true;
    }

    @Override
    public void setListener5(WordRecorderListener listener) {
        // Attaching a listener also clears interrupted, so an earlier cancel does not delete the
        // next recording's files.
        interrupted = false;
        this.listener = listener;
    }


    @Override
    public synchronized void start() {
        Logger.log("SingSoundManager", status + "--------start-------" + audioDir);

        File file = new File(audioDir);
        // The directory is created before the status check so the encoder can open its MP3 file
        // once recording begins.
        if (!file.exists()) file.mkdirs();

        if (status == idleStatus) {

            // Below Android M the permission is checked here, and a dialog is shown instead of
            // starting; status stays idle.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !PermissionUtil.hasRecordPermission(appContext)) {
                AppHelper.showRecordPermissionDialog(appContext);
                return;
            }

            updateStatus(startingStatus);

            interrupted = false;
            recordLengthOut = false;//录音未超时
            volume = 0;
            // A fresh base name for each recording, so every take gets its own MP3 and WAV.
            recordFileName = DateTimeUtils.formatNow(DateTimeUtils.namePattern);
            Logger.log("SingSoundManager", "-----mRecordFileName------" + recordFileName);

            String text;
            // A non-empty score text takes precedence over the display text; wordBean must have
            // been set before start.
            if (!TextUtils.isEmpty(wordBean.getScoreText())) {
                text = wordBean.getScoreText();
            } else {
                text = wordBean.getText();
            }
            Logger.log("SingSoundManager", "singsound start " + text + logTag);

            if (null != engine) {
                String rate = AppHelper.getRateScale(1);

                Logger.log("SingSoundManager", "singsound ------------------------- rateScale = " + rate);
                try {
                    JSONObject jsRequestCfg = new JSONObject();
                    // Any space makes it a sentence: "good morning" is scored with en.sent.score
                    // and "apple" with en.word.score.
                    if (text.contains(" ")) {
                        jsRequestCfg.put("coreType", "en.sent.score");
                    } else {
                        jsRequestCfg.put("coreType", "en.word.score");
                    }
                    jsRequestCfg.put("refText", text);
                    jsRequestCfg.put("rank", 100);
                    jsRequestCfg.put("rateScale", rate);
                    // The engine's user id joins the last sync time and the grade, e.g. 123 and
                    // grade 3 give "123_3".
                    String token = AppConfig.lastSyncTime + "_" + grade;
                    Logger.log("SingSoundManager", "singsound userId " + token);
                    JSONObject jsStartCfg = getEngine(this).buildStartJson(token, jsRequestCfg);

                    getEngine(this).setStartCfg(jsStartCfg);

                    getEngine(this).start();
                    engineRunning = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed start returns status to idle, and engineRunning stays false.
                    updateStatus(idleStatus);
                }
            } else {
                updateStatus(idleStatus);
            }
        } else if (status == recordingStatus) {
            //正在录音
            ToastUtils.showToast(appContext, "正在录音...");

        } else if (status == startingStatus) {
            //正在启动录音
            ToastUtils.showToast(appContext, "正在启动录音");
        }
    }

    @Override
    public void stop() {
        // After a length timeout the stop has already run from the callback, so caller stops are
        // ignored until the next start.
        if (recordLengthOut) {
            return;
        }
        long stamp = System.currentTimeMillis();
        Logger.log("SingSoundManager", "start mark at " + stamp + " stop()" + logTag);
        // Recorded before the engine stops so onResult can measure the delay to the score; the
        // word is stamped with the same time.
        stopTime = stamp;
        if (null != wordBean) wordBean.setTimeStamp(stamp);
        if (null != engine) {
            getEngine(this).stop();
            engineRunning = false;
        }
        if (null != listener) {
            ((Activity) (appContext)).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onStopped();
                }
            });
        }
        // Sends message code 1 to the encoder's handler, the same signal used by interrupt2 and
        // the front VAD timeout.
        if (encodeThread != null) {
            Message.obtain(encodeThread.getHandler(), 1).sendToTarget();
        }
    }

    /**
     * These static accessors let the anonymous callbacks reach the manager's fields; each one
     * reads or assigns a field, and the setters other than setStatus return the value they stored.
     */
    public static SingEngine getEngine(SingSoundManager singSoundManager) {
        return singSoundManager.engine;
    }

    public static SingEngine setEngine(SingSoundManager singSoundManager, SingEngine engine) {
        singSoundManager.engine = engine;
        return engine;
    }

    /**
     * Returns the static context shared by all instances.
     */
    public static Context getContext() {
        return appContext;
    }


    public static DataEncodeThread getEncodeThread(SingSoundManager singSoundManager) {
        return singSoundManager.encodeThread;
    }

    public static DataEncodeThread setEncodeThread(SingSoundManager singSoundManager, DataEncodeThread dataEncodeThread) {
        singSoundManager.encodeThread = dataEncodeThread;
        return dataEncodeThread;
    }

    public static int getStatus(SingSoundManager singSoundManager) {
        return singSoundManager.status;
    }

    /**
     * Routes through updateStatus so that changes made inside callbacks are logged as well.
     */
    public static void setStatus(SingSoundManager singSoundManager, int status) {
        singSoundManager.updateStatus(status);
    }

    public static String getAudioDir(SingSoundManager singSoundManager) {
        return singSoundManager.audioDir;
    }

    public static WordBean getWordBean(SingSoundManager singSoundManager) {
        return singSoundManager.wordBean;
    }

    public static WordRecorderListener getListener(SingSoundManager singSoundManager) {
        return singSoundManager.listener;
    }


    public static String getRecordFileName(SingSoundManager singSoundManager) {
        return singSoundManager.recordFileName;
    }

    public static long getStopTime(SingSoundManager singSoundManager) {
        return singSoundManager.stopTime;
    }

    public static boolean isInterrupted(SingSoundManager singSoundManager) {
        return singSoundManager.interrupted;
    }

    public static boolean setInterrupted(SingSoundManager singSoundManager, boolean interrupted) {
        singSoundManager.interrupted = interrupted;
        return interrupted;
    }

    public static long getLastBeginTime(SingSoundManager singSoundManager) {
        return singSoundManager.lastBeginTime;
    }

    public static long setLastBeginTime(SingSoundManager singSoundManager, long lastBeginTime) {
        singSoundManager.lastBeginTime = lastBeginTime;
        return lastBeginTime;
    }

    public static float getVolume(SingSoundManager singSoundManager) {
        return singSoundManager.volume;
    }

    public static float setVolume(SingSoundManager singSoundManager, float volume) {
        singSoundManager.volume = volume;
        return volume;
    }

    @Override
    public void destroy() {

    }
}
