/*
 * Runs one speech-evaluation session at a time through SpeechEvaluatorEngine while also encoding
 * the microphone audio to MP3 next to the engine's WAV. A caller must enqueue a RecordSession
 * before start(), since start reads its text. The state field moves from idle to starting on
 * start(), to recording on the first volume callback (which creates the encoder), and back to idle
 * when encoding finishes or an error arrives. Either stop() or the end-of-speech callback sets the
 * mark time and sends message 1 to the encoder. The last result is then reported with the WAV
 * duration and the time since that mark.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.czt.mp3recorder.DataEncodeThread;
import com.czt.mp3recorder.util.LameUtil;
import com.iflytek.cloud.EvaluatorResult;
import com.up360.parents.android.activity.R;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Records speech for evaluation and encodes the captured audio to MP3.
 */
public class SpeechEvaluationRecorder implements RecordController {

    public final String logTag = "evalrec";
    public SpeechEvaluatorEngine evaluator;
    /**
     * start() proceeds only from stateIdle, and enqueue refuses while the state is stateStarting
     * or stateRecording.
     */
    public final int stateIdle = 0xFF01;
    public final int stateStarting = 0xFF02;
    public final int stateRecording = 0xFF03;
    public int state = stateIdle;
    /**
     * start() replaces this with a timestamp. The same base name builds the engine's WAV path and
     * the encoder's MP3 path, and deletion and duration lookups rebuild paths from it, so it must
     * not change during a session.
     */
    public String fileName = "temp";
    public String category;
    public String language;
    public String resultLevel;
    /**
     * Set by onEndOfSpeech so that a later stop() does not repeat the mark, the onStart call and
     * the encoder stop. In that case stop() only clears it.
     */
    public boolean timedOut = false;
    public Context context;
    public RecordSession evalCallback;
    public RecordCallback callback;
    public DataEncodeThread encodeThread;

    /**
     * Sent as both vad_bos and vad_eos in configureParams.
     */
    public final String vadTimeout = "10000";
    public int speechTimeout = -1;

    public SpeechEvaluationRecorder(Context context) {
        SpeechSdk.init(context, context.getString(R.string.kdxf_app_id));
        evaluator = SpeechEvaluatorEngine.createEvaluator(context, null);
        this.context = context;
    }

    @Override
    public void pause() {
        log("interrupt()");
        // Acts only while the engine is evaluating. Otherwise nothing happens and interrupted
        // keeps its value.
        if (evaluator.isEvaluating()) {
            // Set before cancel so that, when encoding ends, onDataEncodeFinished deletes the MP3
            // and WAV instead of reporting them.
            interrupted = true;
            evaluator.cancel();
            if (callback != null) {
                callback.onInterrupt();
            }

            if (encodeThread != null) {
                // message 1 tells the encoder thread to stop
                Message.obtain(encodeThread.getHandler(),
                    1).sendToTarget();
            }
        }
    }

    @Override
    public void setListener7(RecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean enqueue(RecordSession task) {
        // From idle, the session is just stored for the next start() and true is returned. A
        // second enqueue before start overwrites the first.
        if (state == stateRecording) {
            ToastUtils.showToast(context, "正在录音...");
            return false;
        } else if (state == stateStarting) {
            ToastUtils.showToast(context, "正在启动录音");
            return false;
        }

        evalCallback = task;

        return true;
    }

    @Override
    public void start() {
        if (state == stateIdle) {
            state = stateStarting;

            // Both flags are reset for each session so leftovers from a paused or timed-out run
            // don't affect this one.
            interrupted = false;
            timedOut = false;
            // The name must be set before configureParams, which builds the ise_audio_path WAV
            // path from it.
            fileName = DateTimeUtils.format(DateTimeUtils.NAME_PATTERN);
            configureParams();

            log("startEvaluating text " + evalCallback.getText());
            // Needs a prior enqueue, because evalCallback is dereferenced here.
            evaluator.startEvaluating(evalCallback.getText(), null, listener);

        } else if (state == stateRecording) {
            ToastUtils.showToast(context, "正在录音...");
            log("正在录音...");
        } else if (state == stateStarting) {
            ToastUtils.showToast(context, "正在启动录音");
            log("正在启动录音");
        }
    }

    public long startTime = 0;

    @Override
    public void stop() {
        log("isEvaluating?" + evaluator.isEvaluating() + " ****** isTimeout?" + timedOut);
        // If onEndOfSpeech already ran, it has already set the mark, called onStart and stopped
        // the encoder.
        if (!timedOut) {
            // The mark is stored on the session and in the field. onResult subtracts the field's
            // value from the time the result arrives.
            startTime = System.currentTimeMillis();
            log("start mark at " + startTime + " (stop())");
            if (evalCallback != null) {
                evalCallback.setMarkTime(startTime);
            }
            if (callback != null) {
                callback.onStart();
            }

            if (evaluator.isEvaluating()) {
                evaluator.stopEvaluating();
            }

            if (encodeThread != null) {
                Message.obtain(encodeThread.getHandler(),
                    1).sendToTarget();
            }
        } else {
            timedOut = false;
        }
    }

    /**
     * The playback-related RecordController methods do nothing here: there is no data source and
     * isPlaying is always false.
     */
    @Override
    public void setDataSource(String url) {
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public String getDataSource() {
        return null;
    }

    @Override
    public void destroy() {
    }

    /**
     * The body is empty, so no log call in this class produces output.
     */
    private void log(String content) {
    }

    private void configureParams() {
        category = "read_chapter";
        language = "zh_cn";

        resultLevel = "complete";

        evaluator.setParameter("language", language);

        evaluator.setParameter("category", category);

        evaluator.setParameter("text_encoding", "utf-8");

        evaluator.setParameter("vad_bos", vadTimeout);

        evaluator.setParameter("vad_eos", vadTimeout);

        // Sent as decimal text, which is "-1" with the field's default value.
        evaluator.setParameter("speech_timeout", String.valueOf(speechTimeout));

        evaluator.setParameter("result_level", resultLevel);

        // The engine writes its WAV here. onResult reads its duration, and an interrupted session
        // deletes it.
        evaluator.setParameter("ise_audio_path", AppHelper.getRecordDir() + fileName + ".wav");

        evaluator.setParameter("plev", "0");

        evaluator.setParameter("vad_speech_timeout", "31000");

        evaluator.setParameter("vad_speech_tail", "15000");

        evaluator.setParameter("vad_timeout", "15000");

        evaluator.setParameter("audio_format", "wav");
    }

    public boolean interrupted = false;

    /**
     * Engine callbacks that move the state machine forward. They reach the recorder only through
     * its accessors.
     */
    public EvaluatorListener listener = new EvaluatorListener() {
        @Override
        public void onError(EvaluatorError error) {
            String errorMsg = "error:" + error.getErrorCode() + "," + error.getErrorDescription();
            // Set to idle first, so an error of any code lets the next start() run.
            setState(stateIdle);

            // Only this branch and the next call onStop. Code 11401 reaches the callback only
            // through handleMessage, and any other code only through onNodeEvent, with the code as
            // a string.
            if (error.getErrorCode() == 20006) {
                // 录音机权限问题
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    AppHelper.showRecordPermissionDialog(getContext());
                }
                if (getCallback() != null) {
                    getCallback().onStop();
                }
            } else if (error.getErrorCode() == 20001) {
                //网络异常
                ToastUtils.showToast(getContext(), "网络异常，请确认网络是否连接！");
                if (getCallback() != null) {
                    getCallback().onStop();
                }
            } else if (error.getErrorCode() == 11401) {
                if (getCallback() != null) {
                    //10秒未录入
                    Message msg = new Message();
                    msg.what = 0xFF01;
                    msg.obj = "10秒未检测到音频，录音停止";
                    getCallback().handleMessage(msg);
                }
            } else {
                if (getCallback() != null) {
                    getCallback().onNodeEvent(String.valueOf(error.getErrorCode()), getEvalCallback());
                }
            }

        }

        @Override
        public void onEndOfSpeech() {
            // Tells a later stop() that the mark and the encoder stop were already done here.
            timedOut = true;
            // speaker stopped talking
            long startTime = System.currentTimeMillis();
            if (getCallback() != null) {
                getCallback().onStart();
            }
            // Assumes a session was enqueued.
            getEvalCallback().setMarkTime(startTime);
            // The recorder's copy is the one onResult uses to compute elapsed time.
            setStartTime(startTime);
            log("start mark at " + getStartTime() + " onEndOfSpeech");

            // Null until the first volume callback creates the encoder, or when it could not.
            if (getEncodeThread() != null) {
                Message.obtain(getEncodeThread().getHandler(), 1)
                    .sendToTarget();
            }
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEvent(int eventType, int args1, int args2, Bundle params) {
        }

        @Override
        public void onVolumeChanged(int status, final byte[] bytes) {
            // Only the first volume callback after start() sees stateStarting, so the encoder is
            // created once per session.
            if (getState() == stateStarting) {
                // 待录音组件启动后，
                // 且已注册过声音监听
                setState(stateRecording);
                LameUtil.init(16000, 1, 16000, 32, 7);
                try {
                    final File file = new File(
                        AppHelper.getFilesDirPath(getContext()) + getFileName() + ".mp3");

                    // The encoder is sized by the length of the first buffer received.
                    setEncodeThread(new DataEncodeThread(file, bytes.length));
                    getEncodeThread().setListener(new DataEncodeThread.Listener() {
                        @Override
                        public void onDataEncodeFinished(String path, final boolean cursory) {
                            AppHelper.noOpLog("evalrec",
                                "isInterrupted?" + isInterrupted());
                            // interrupted is set by pause() when it cancels a running evaluation.
                            if (isInterrupted()) {
                                /**
                                 * 录音失败，删除掉文件
                                 */
                                MediaUtils.deleteFile(
                                    AppHelper.getFilesDirPath(getContext()) + path);
                                // The engine's WAV for this session is removed as well.
                                MediaUtils.deleteFile(AppHelper.getRecordDir()
                                    + getFileName() + ".wav");
                            } else {
                                // Cursory results are not reported. In every branch the state
                                // returns to idle afterward, which lets enqueue and start accept a
                                // new session.
                                if (!cursory && getCallback() != null) {
                                    getEvalCallback().setFilePath(
                                        file.getAbsolutePath());
                                    getCallback().onNodeChanged(path, getEvalCallback());
                                }
                            }
                            setState(stateIdle);
                        }
                    });

                    getEncodeThread().start();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // With no encoder, later volume buffers are dropped, and idle lets a new
                    // session begin.
                    setEncodeThread(null);
                    setState(stateIdle);
                }

                // 一旦开始录音，立即上报
                if (getCallback() != null) {
                    // Sent once per session when recording begins, after the encoder setup is
                    // attempted.
                    getCallback().onPackageChanged("2");
                }
            }

            if (getEncodeThread() != null) {
                // Every buffer, the first included, is queued, and the count passed is the number
                // of shorts.
                short[] shorts = ByteUtils.bytesToShorts(bytes);
                getEncodeThread().addTask(shorts, shorts.length);
            }

        }

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            String message = "evaluator result?" + isLast;

            // Intermediate results are ignored, and only the last one is parsed and reported.
            if (isLast) {
                String raw = result.getResultString();
                ResultParser resultParser = new ResultParser();
                // raw + "" turns a null result string into the text "null" before parsing.
                ParsedResult parsedResult = resultParser.parse(raw + "");
                // 成功匹配，触发事件
                if (getCallback() != null) {
                    log("mark finished ------------------------");
                    // The duration is read from the engine's WAV at this session's path.
                    int duration = AudioPlayer.getDurationFromUrl(getContext(),
                        AppHelper.getRecordDir() + getFileName() + ".wav");
                    log("record duration = " + duration);
                    getEvalCallback().setDuration(duration);
                    // Elapsed time runs from the mark set in stop() or onEndOfSpeech: a mark at
                    // 10000 ms and a result at 12500 ms report 2500.
                    getCallback().onWindowEvent(parsedResult, getEvalCallback(),
                        System.currentTimeMillis() - getStartTime());
                }
            }
        }
    };

    /**
     * Accessors used by the listener. Each setter returns the value it just stored.
     */
    public boolean isInterrupted() {
        return interrupted;
    }

    public RecordCallback getCallback() {
        return callback;
    }

    public DataEncodeThread getEncodeThread() {
        return encodeThread;
    }

    public DataEncodeThread setEncodeThread(DataEncodeThread encodeThread) {
        this.encodeThread = encodeThread;
        return encodeThread;
    }

    public int getState() {
        return state;
    }

    public int setState(int state) {
        this.state = state;
        return this.state;
    }

    public boolean setTimedOut(boolean timedOut) {
        this.timedOut = timedOut;
        return this.timedOut;
    }

    public Context getContext() {
        return context;
    }

    public String getFileName() {
        return fileName;
    }

    public RecordSession getEvalCallback() {
        return evalCallback;
    }

    public long getStartTime() {
        return startTime;
    }

    public long setStartTime(long time) {
        startTime = time;
        return startTime;
    }
}
