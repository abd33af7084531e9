/*
 * Records spoken English words or sentences, sends them to a cloud speech-scoring engine and saves
 * a parallel MP3 copy of the audio, reporting every event to a WordRecorderListener on the UI
 * thread. A caller first uses prepare or prepareWithScore to set the word, then start, then stop
 * or interrupt3. The engine listener drives a shared status field from STARTING to RECORDING on
 * the first audio buffer and back to IDLE on end, error or when encoding finishes. Audio buffers
 * flow from the engine into a DataEncodeThread, which writes the MP3 and, unless the session was
 * interrupted, reports the saved file.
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

public class SingSoundRecorder implements WordRecorder{

    private final String logSuffix = " @sing_sound_M";
    /**
     * Static, so each new instance replaces the context for all instances; it is cast to Activity
     * for every UI-thread post, so it must be an Activity.
     */
    private static Context sContext;
    private String grade = "3";//默认3年级。

    /**
     * The grade is looked up before the engine starts building because start later embeds it in
     * the user id sent to the engine.
     */
    public SingSoundRecorder(Context c, long userId){
        loadGrade(c,userId);

        sContext = c;
        initEngine();
    }

    /**
     * Engine callbacks arrive off the UI thread; each one that reaches resultCallback is reposted
     * through runOnUiThread.
     */
    private BaseSingEngine.ResultListener engineListener = new BaseSingEngine.ResultListener() {
        @Override
        public void onReady() {
            AppHelper.logInfo("jimwind", "onReady()" + logSuffix);

        }

        @Override
        public void onBegin() {
            Logger.log("jimwind", "-----onBegin()-----" + logSuffix);
            if (resultCallback != null) {
                ((Activity) sContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Throttles onRecordBegin to at most one call per second: a begin 400 ms
                        // after the last delivered one is dropped.
                        if (System.currentTimeMillis() - lastPlayTime > 1000) {
                            lastPlayTime = System.currentTimeMillis();
                            resultCallback.onRecordBegin("3");
                        }
                    }
                });
            }
        }

        @Override
        public void onResult(JSONObject jsonObject) {
            Logger.log("jimwind", "-----onResult()-----" + jsonObject.toString() + logSuffix);
            Logger.log(jsonObject.toString() + "=====onResult===========" + mRecordFileName);
            // The engine's JSON is mapped onto SingSoundResultBean before it is handed to the
            // listener.
            final SingSoundResultBean result = JSON.parseObject(jsonObject.toString(), SingSoundResultBean.class);
            if (resultCallback != null) {

                // The wav name shares the timestamp base name chosen in start, matching the file
                // deleted on interruption.
                word.setTempAudioFileName(mRecordFileName + ".wav");
                ((Activity) sContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The elapsed time is measured from stopMark, which stop records, so it is
                        // the delay between stopping and receiving the score.
                        resultCallback.onScoreResult(result, word, System.currentTimeMillis() - stopMark);
                    }
                });
            }

        }

        @Override
        public void onEnd(int i, String msg) {
            Logger.log("jimwind", "-----onEnd()-----" + i + " msg->" + msg + logSuffix);
            setStatusOf(STATUS_IDLE);
            // Only end code 16385 shows the network toast; it still falls through to the error
            // callback below because it is nonzero.
            if (16385 == i) {
                ((Activity) sContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getContext(), "手机网络不太顺畅");
                    }
                });
            }
            // An end code of 0 is treated as success and sends no error.
            if (resultCallback != null && i != 0) {
                //出错
                final int errorCode = i;
                ((Activity) sContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.onError(String.valueOf(errorCode), word);
                    }
                });
            }
        }

        @Override
        public void onUpdateVolume(int i) {

            if (resultCallback != null) {
                // Moves the displayed volume one step toward the engine's level per update instead
                // of jumping; from 0 with a reading of 5 it becomes 1 and the listener gets 7.0.
                // An equal reading steps it down.
                if (volume < i) {
                    //音量有变大的趋势
                    volume = volume + 1;
                } else {
                    //音量有变小的趋势
                    volume = volume - 1;
                }
                ((Activity) sContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.onVolumeChanged(volume * 7F);
                    }
                });
            }
        }

        @Override
        public void onRecordingBuffer(byte[] data, int size) {
            // Only the first buffer after start sees STARTING, so the MP3 encoder is set up once
            // per recording.
            if (status == STATUS_STARTING) {
                setStatusOf(STATUS_RECORDING);
                //重新初始化，以免lame文件错位
                LameUtil.init(16000, 1, 16000, 32, 7);

                try {
                    //得到编码线程，用于mp3编码
                    File mp3 = new File(FontUtil.getRecordDir(sContext) + mRecordFileName + ".mp3");
                    // The encoder's buffer size is taken from the first buffer's byte length.
                    encodeThread = new DataEncodeThread(mp3, data.length);
                    encodeThread.setListener(new DataEncodeThread.Listener() {
                        @Override
                        public void onDataEncodeFinished(final String mp3Name, boolean error) {
                            Logger.log("jimwind", "isInterrupted?" + interrupted + "====" + mp3Name);
                            // interrupted is set by interrupt3 or the front VAD timeout, so those
                            // sessions leave neither an MP3 nor a wav behind.
                            if (interrupted) {
                                //用户主动打断，文件无效。删除之
                                MediaUtils.deleteFile(FontUtil.getRecordDir(sContext) + mp3Name);
                                MediaUtils.deleteFile(FontUtil.getWavDir() + mRecordFileName + ".wav");
                            } else {
                                if(!error){
                                    if(resultCallback != null) {
                                        ((Activity) sContext).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                //更新UI
                                                resultCallback.onAudioSaved(mp3Name,word);
                                            }
                                        });
                                    }
                                }
                            }
                            // The session returns to IDLE only here or in onEnd, so isBusy stays
                            // true until encoding finishes.
                            setStatusOf(STATUS_IDLE);
                        }
                    });
                    encodeThread.start();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Every buffer, including the first, is converted to 16-bit samples and queued; if the
            // encoder could not be created, nothing is queued.
            if (encodeThread != null) {
                short[] audioData = ByteUtils.bytesToShorts(data);
                encodeThread.addTask(audioData, audioData.length);
            }

        }

        @Override
        public void onRecordStop() {
            Logger.log("jimwind", "onRecordStop()" + logSuffix + "======" + mRecordFileName);

        }

        @Override
        public void onBackVadTimeOut() {
            Logger.log("jimwind", "后置超时" + logSuffix);
            // Clearing recording makes a later interrupt3 return without cancelling.
            recording = false;
        }


        @Override
        public void onFrontVadTimeOut() {
            Logger.log("jimwind", "前置超时" + logSuffix);
            recording = false;
            interrupted = true;
            //必须手动stop
            if (null != encodeThread) {
                // The encoder is stopped here because the engine does not do it on this timeout;
                // the same what-1 message is posted by stop, interrupt3 and destroy.
                Message.obtain(encodeThread.getHandler(), 1).sendToTarget();
            }

            if (resultCallback != null) {
                ((Activity) sContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.onVadTimeout(0);
                    }
                });
            }

        }

        @Override
        public void onRecordLengthOut() {
            // 当录音超时时，底层会停止录音，顶层需要将结束标志置为true，之后调用stop不产生断句的效果
            Logger.log("jimwind", "录音超时");
            // stop runs first, while stopped is still false, and setting stopped afterwards makes
            // any later caller's stop return at once.
            stop();
            stopped = true;
        }

        @Override
        public void onPlayCompeleted() {
            Logger.log("jimwind", "onPlayCompeleted()" + logSuffix + "======" + mRecordFileName);
        }

    };

    private volatile SingEngine engine;


    /**
     * The three states are distinct values: IDLE 1, STARTING 1 shifted left once, which is 2, and
     * RECORDING 3.
     */
    private int STATUS_IDLE = 0x01;
    private int STATUS_STARTING = STATUS_IDLE << 1;
    private int STATUS_RECORDING = 0x03;


    private int status = STATUS_IDLE;

    private DataEncodeThread encodeThread;
    // 中断检测。
    private boolean interrupted = false;
    private String mRecordFileName = "temp";
    private float volume;// 音量大小。
    /**
     * stopMark is set by stop and read by onResult; lastPlayTime holds the last onRecordBegin
     * delivery for the one-second throttle.
     */
    private long stopMark = 0, lastPlayTime = 0;
    /**
     * Cleared by start and set after a length timeout, so stop acts once per session in that case.
     */
    private boolean stopped = false;
    /**
     * True only between a successful engine.start and a stop, cancel, destroy or VAD timeout;
     * interrupt3 checks it.
     */
    private Boolean recording = false;


    private void setStatus(int status) {
        Logger.log("jimwind", "mStatus " + this.status + "->" + status + logSuffix);
        this.status = status;
    }

    @Override
    public void destroy() {
        // The engine is cancelled before it is deleted, and the reference is cleared so start
        // falls back to IDLE afterwards.
        if (engine != null) {
            engine.cancel();
            engine.delete();
            engine = null;
            recording = false;
        }
        if (encodeThread != null) {
            Message.obtain(encodeThread.getHandler(), 1).sendToTarget();
            encodeThread = null;
        }
    }

    @Override
    public void interrupt3() {
        Logger.log("jimwind", "interrupt()" + logSuffix);
        // Does nothing unless a recording is in progress, so the interrupted flag is not set for a
        // session that already ended.
        if (engine != null && recording) {
            engine.cancel();
            recording = false;
        } else {
            return;
        }

        // Set after cancelling so that the encoder's finish callback deletes the partial files
        // instead of reporting them.
        interrupted = true;
        if (encodeThread != null) {
            Message.obtain(encodeThread.getHandler(), 1).sendToTarget();
        }

    }

    private void setStatusOf(int status) {
        setStatus(status);
    }

    @Override
    public boolean isBusy() {
        // IDLE is the only non-busy state.
        return status == STATUS_RECORDING || status == STATUS_STARTING;
    }

    @Override
    public boolean prepareWithScore(WordBean wordBean, int recordSeconds, int
            width, String type) {
        // Refuses to replace the word while a session is starting or recording, so a running
        // session keeps its word.
        if (status == STATUS_RECORDING) {
            ToastUtils.show(sContext, "正在录音...");
            return false;
        }

        if (status == STATUS_STARTING) {
            ToastUtils.show(sContext, "正在启动录音");
            return false;
        }

        this.word = wordBean;
        sourceTag = type;
        return true;
    }

    @Override
    public boolean prepare(WordBean word, String type) {
        if (status == STATUS_RECORDING) {
            ToastUtils.show(sContext, "正在录音...");
            return false;
        }

        if (status == STATUS_STARTING) {
            ToastUtils.show(sContext, "正在启动录音");
            return false;
        }

        this.word = word;
        sourceTag = type;

        return true;
    }

    @Override
    public void setTempName(String s) {

    }

    @Override
    public String getFileName() {
        return null;
    }

    private WordBean word;
    private String sourceTag;

    @Override
    public void setResultCallback(WordRecorderListener c) {
        // A new listener starts with interrupted cleared, so deletion from a previous interruption
        // does not carry over.
        interrupted = false;
        resultCallback = c;
    }

    private WordRecorderListener resultCallback;

    @Override
    public synchronized void start() {
        Logger.log(status + "--------start-------" + FontUtil.getRecordDir(sContext));
        // Only an idle recorder starts; other states just show a toast. The word must already be
        // set through prepare, since its text is read below.
        if (status == STATUS_IDLE) {
            // On SDK levels below M the permission is checked here; if it is missing, a request is
            // made and the status stays IDLE.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (!PermissionUtil.hasRecordPermission(sContext)) {
                    AppHelper.requestRecordPermission(sContext);
                    return;
                }
            }
            setStatus(STATUS_STARTING);
            //清除旧数据
            interrupted = false;
            stopped = false;
            volume = 0;
            // A timestamp-based name is shared by the MP3, the wav and the result's temp audio
            // name for this session.
            mRecordFileName = DateTimeUtils.getTimeName(DateTimeUtils.TIME_PATTERN);

            Logger.log("-----mRecordFileName------" + mRecordFileName);

            String refText;
            // scoreText, when non-empty, is scored in place of the display text.
            if (!TextUtils.isEmpty(word.getScoreText())) {
                refText = word.getScoreText();
            } else {
                refText = word.getText();
            }

            Logger.log("jimwind", "singsound start " + refText + logSuffix);
            if (engine != null) {
                String rateScale = AppHelper.getRateScale(1);
                Logger.log("jimwind", "singsound" + ' ' + "-------------------------" + ' ' + "rateScale = " + rateScale);
                try {
                    JSONObject goal = new JSONObject();
                    // A space selects sentence scoring: "good morning" uses en.sent.score, while
                    // "apple" uses en.word.score.
                    if (refText.contains(" ")) {
                        goal.put("coreType", "en.sent.score");
                    } else {
                        goal.put("coreType", "en.word.score");
                    }
                    goal.put("refText", refText);
                    goal.put("rank", 100);
                    goal.put("rateScale", rateScale);
                    // The user id combines the last sync time with the grade, for example a sync
                    // time followed by "_3" for the default grade.
                    String userIdStr = AppConfig.lastSyncTime + "_" + grade;
                    Logger.log("jimwind", "singsound userId " + userIdStr);
                    JSONObject jsonObject = engine.buildStartJson(userIdStr,
                            goal);
                    engine.setStartCfg(jsonObject);
                    engine.start();
                    recording = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    setStatus(STATUS_IDLE);
                }
            } else {
                // The engine is created asynchronously, so a start before initEngine finishes
                // returns to IDLE without recording.
                setStatus(STATUS_IDLE);
            }

        } else if (status == STATUS_RECORDING) {
            ToastUtils.show(sContext, "正在录音...");
        } else if (status == STATUS_STARTING) {
            ToastUtils.show(sContext, "正在启动录音");
        }


    }

    @Override
    public void stop() {
        // After a length timeout has already stopped the engine, repeat calls return here without
        // touching the engine, listener or encoder.
        if (stopped) return;
        long timeNow = System.currentTimeMillis();
        Logger.log("jimwind", "start mark at " + timeNow + " stop()" + logSuffix);
        // Stamped on both the recorder and the word so the score callback can report time since
        // stopping.
        stopMark = timeNow;
        if (word != null) {
            word.setTimeStamp(timeNow);
        }
        if (engine != null) {
            engine.stop();
            recording = false;
        }
        if (resultCallback != null) {
            ((Activity) sContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resultCallback.onStop();
                }
            });
        }

        // Tells the encoder to finish, which triggers onDataEncodeFinished and the return to IDLE.
        if (encodeThread != null) {
            Message.obtain(encodeThread.getHandler(), 1).sendToTarget();
        }
    }


    // 初始化录音引擎。
    private void initEngine() {
        // Engine setup runs on a background thread, so the constructor returns before the engine
        // exists.
        new Thread() {
            @Override
            public void run() {
                try {
                    SingEngine newEngine = SingEngine.newInstance(getContext());
                    newEngine.setListener(engineListener);
                    newEngine.setServerType(CoreProvideTypeEnum.CLOUD);
                    newEngine.setOpenVad(false, null);
                    JSONObject jsonObject2 = newEngine.buildInitJson(AppHelper.getSingAppKey(), AppHelper.getSingSecretKey());
                    newEngine.setNewCfg(jsonObject2);

                    newEngine.setAudioErrorCallback(new BaseSingEngine.AudioErrorCallback() {
                        @Override
                        public void onAudioError(final int i) {
                            AppHelper.logInfo("jimwind", "errorCode " + i);
                            // An audio error also resets status, so the recorder can be started
                            // again.
                            setStatusOf(STATUS_IDLE);
                            ((Activity) sContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (resultCallback != null) {
                                        resultCallback.onError(String.valueOf(i), word);
                                    }
                                }
                            });
                        }
                    });

                    newEngine.createEngine();
                    // engine is published only after createEngine succeeds; it is volatile, so
                    // other threads see the finished engine or null.
                    engine = newEngine;
                } catch (Exception e) {
                    e.printStackTrace();
                    setStatusOf(STATUS_IDLE);
                }
            }
        }.start();
    }

    private static Context getContext() {
        return sContext;
    }


    //获取学生年级  取第一个班级年级
    private void loadGrade(Context c, long userId) {
        // Finds the user whose id matches; the grade of that user's first class replaces the
        // default "3", and a user with no classes keeps it.
        ArrayList<UserInfoBean> userInfoBeans = AppHelper.getUserInfoList(c);
        for (int i = 0; i < userInfoBeans.size(); i++) {
            if (userInfoBeans.get(i).getUserId() == userId) {
                ArrayList<ClassBean> classes = userInfoBeans.get(i).getClasses();
                if (classes != null && classes.size() > 0) {
                    grade = String.valueOf(classes.get(0).getGrade());
                }
                break;
            }
        }
    }
}
