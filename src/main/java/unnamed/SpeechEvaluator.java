/*
 * Records speech through a cloud speech-evaluation SDK, has it evaluated as zh_cn chapter reading
 * of the current page's text, and keeps the audio both as the wav the SDK writes and as an mp3
 * encoded on a separate thread. A caller sets a listener, gives prepare a page, calls start, then
 * stop or interrupt, while SDK callbacks drive the rest. The state field goes to starting in
 * start, to recording on the first volume callback, and back to idle on an error, a failed encoder
 * setup or the end of mp3 encoding.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.czt.mp3recorder.DataEncodeThread;
import com.czt.mp3recorder.util.LameUtil;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;
import com.up360.parents.android.utils.UPMediaPlayerManager;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.PageBean;

import java.io.File;
import java.io.FileNotFoundException;

public class SpeechEvaluator implements SingSound {

    public final String logTag = "speechlog";// log标签

    public com.iflytek.cloud.SpeechEvaluator evaluator;

    public Context context;
    public String language;		//評測語言

    public String category;		//題型
    public int speechTimeout = -1;   //說話超時時間

    public String resultLevel;	//結果等級
    public EvaluatorListener evaluatorListener;	//評測結果回調監聽器
    public long startTimeMillis = 0;	//評分開始時間，用於計算耗時
    public SingResultListener listener;	//結果回調監聽器
    public PageBean page;			//題目對象
    public DataEncodeThread encodeThread;	//轉碼線程，pcm to mp3
    public boolean interrupted = false;		//録音是否被中斷
    public final int STATE_IDLE = 0xff01;		//空閑中
    public final int STATE_STARTING = 0xff02;	//正在啓動
    public final int STATE_RECORDING = 0xff03;	//正在録音
    /**
     * Shared by start(), prepare(), the SDK callbacks and the encoder's finish callback; only IDLE
     * lets start() begin and prepare() accept a page.
     */
    public int state = STATE_IDLE;

    public String audioName = "temp";		//文件名
    /**
     * Set by onEndOfSpeech and read by stop(): when true, the SDK has already ended the speech,
     * taken the start time and told the encoder to finish, so stop() only clears it.
     */
    public boolean timedOut = false;       //是否超時

    //10秒
    public final String vadBosTimeout = "10000";

    public SpeechEvaluator(Context context) {
        this.context = context;
        SpeechUtility.createUtility(context, "appid=" + context.getString(R.string.kdxf_app_id));
        evaluator = com.iflytek.cloud.SpeechEvaluator.createEvaluator(context, null);
        //設置評測回調監聽介面
        evaluatorListener = new EvaluatorListener() {

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onError(SpeechError error) {
                String msg = "error:" + error.getErrorCode() + "," + error.getErrorDescription();
                // Every error code returns to IDLE first, so start() can run again whichever
                // branch follows.
                state = STATE_IDLE;
                if (error.getErrorCode() == 20006) {
                    // The extra AppHelper handling for code 20006 runs only below Android M; the
                    // listener gets onRecordFailed on every version.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        AppHelper.handleRecordError(context);
                    }
                    if (listener != null) {
                        listener.onRecordFailed();
                    }
                } else if (error.getErrorCode() == 20001) {
                    ToastUtils.show(context, "网络异常，请确认网络是否连接！");
                    if (listener != null) {
                        listener.onRecordFailed();
                    }
                } else if (error.getErrorCode() == 11401) {
                    if (listener != null) {
                        // Code 11401 goes to the listener as a Message whose what is STATE_IDLE
                        // and whose obj is the text to show, not through onError or
                        // onRecordFailed.
                        Message message = new Message();
                        message.what = STATE_IDLE;
                        message.obj = "10秒未检测到音频，录音停止";
                        listener.handleMessage(message);
                    }
                } else {
                    if (listener != null) {
                        listener.onError(String.valueOf(error.getErrorCode()), page);
                    }
                }
            }

            @Override
            public void onEndOfSpeech() {
                timedOut = true;
                // The evaluation timer starts here, at the SDK's end of speech, rather than in
                // stop().
                startTimeMillis = System.currentTimeMillis();
                if (listener != null) {
                    listener.onRecordEnd();
                }
                page.setTimeStamp(startTimeMillis);
                log("start mark at " + startTimeMillis + " onEndOfSpeech");
                // 1: 通知轉碼線程結束
                if (encodeThread != null) {
                    Message.obtain(encodeThread.getHandler(),
                            1).sendToTarget();
                }
            }

            @Override
            public void onResult(EvaluatorResult result, boolean isLast) {
                log("evaluator result?" + isLast);
                if (isLast) {
                    String resultXml = result.getResultString();

                    ResultParser xmlParser = new ResultParser();
                    ParsedResult xmlBean = xmlParser.parse("" + resultXml);

                    if (listener != null) {
                        log("mark finished ------------------------");
                        // The length is read from the wav the SDK wrote to the ise_audio_path set
                        // in configureParams, so audioName must still hold this recording's name.
                        int duration = UPMediaPlayerManager.getDuration(
                                context, AppHelper.getWavDir()
                                        + audioName + ".wav");
                        log("record duration = " + duration);
                        page.setUserAudioLength(duration);
                        // Elapsed evaluation time: with startTimeMillis at 1000 and the result
                        // arriving at 3500, onResult gets 2500 ms. The parse still runs with no
                        // listener, but nothing is reported.
                        listener.onResult(xmlBean, page, System.currentTimeMillis() - startTimeMillis);
                    }
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }

            @Override
            public void onVolumeChanged(int dataSize, byte[] data) {

                // Only the first volume callback after start() finds STARTING; it moves to
                // RECORDING and builds the mp3 encoder, so later callbacks skip this block.
                if (state == STATE_STARTING) {
                    state = STATE_RECORDING;
                    LameUtil.init(16000, 1, 16000, 32, 7);//16000的采样率;
                    try {
                        File mpegFile = new File(AppHelper.getMp3Dir(context)
                                + audioName + ".mp3");
                        encodeThread = new DataEncodeThread(mpegFile,
                                data.length);
                        encodeThread
                                .setListener(new DataEncodeThread.Listener() {
                                    @Override
                                    public void onDataEncodeFinished(String mp3FileName, boolean failed) {
                                        AppHelper.log(logTag, "isInterrupted?" + interrupted);
                                        // After interrupt(), both the mp3 and the SDK's wav for
                                        // this recording are deleted and nothing is reported;
                                        // otherwise onMp3Ready fires unless encoding failed.
                                        if (interrupted) {
                                            MediaUtils.deleteFile(AppHelper.getMp3Dir(context) + mp3FileName);
                                            MediaUtils.deleteFile(AppHelper.getWavDir() + audioName + ".wav");
                                        } else {
                                            if (!failed) {
                                                if (listener != null) {
                                                    listener.onMp3Ready(mp3FileName, page);
                                                }
                                            }
                                        }
                                        // On a normal run this is where state returns to IDLE, so
                                        // a new start() stays refused until encoding has ended.
                                        state = STATE_IDLE;
                                    }
                                });
                        encodeThread.start();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // With no encoder and state back at IDLE, later volume callbacks neither
                        // retry the setup nor queue audio.
                        encodeThread = null;
                        state = STATE_IDLE;
                    }
                    if (listener != null) {
                        listener.onStateChanged("2");
                    }
                }

                // Every chunk, the first one included, is converted to short samples and queued on
                // the encoder thread while one exists.
                if (encodeThread != null) {
                    short[] soundDatas = ByteUtils.bytesToShorts(data);
                    encodeThread.addTask(soundDatas, soundDatas.length);
                }
            }
        };
    }

    /**
     * Reapplies every evaluator parameter before each recording; start() calls it after picking
     * audioName because the wav path is built from it. Leading and trailing silence both use
     * vadBosTimeout.
     */
    private void configureParams() {
        language = "zh_cn";
        category = "read_chapter";
        resultLevel = "complete";
        //設置評測語言
        evaluator.setParameter("language", language);
        //設置題型
        evaluator.setParameter(
                "category", category);
        //設置評測題目編碼格式
        evaluator.setParameter("text_encoding", "utf-8");
        //設置前導靜音超時時間
        evaluator.setParameter("vad_bos", vadBosTimeout);
        //設置後導靜音超時時間
        evaluator.setParameter("vad_eos", vadBosTimeout);
        //設置說話超時時間
        evaluator.setParameter("speech_timeout", String.valueOf(speechTimeout));
        //设置結果等级
        evaluator.setParameter("result_level", resultLevel);
        //设置普通话水平
        evaluator.setParameter("plev", "0");

        //设置语音超时时间
        evaluator.setParameter("vad_speech_timeout", "31000");
        //设置尾部静音时长
        evaluator.setParameter("vad_speech_tail", "15000");
        //设置等待说话时长
        evaluator.setParameter("vad_timeout", "15000");
        //设置録音格式
        evaluator.setParameter("audio_format", "wav");
        //录音路径
        evaluator.setParameter("ise_audio_path", AppHelper.getWavDir()
                + audioName + ".wav");
    }

    private void log(String msg) {
    }

    @Override
    public void interrupt() {
        log("interrupt()");
        //当前是否启动录音
        if (evaluator.isEvaluating()) {
            // Acts only while the SDK is evaluating. The flag is set before the encoder is told to
            // finish, so its finish callback deletes this recording's files instead of reporting
            // an mp3; cancel() is used here where stop() uses stopEvaluating().
            interrupted = true;
            //停止录音
            evaluator.cancel();
            if (listener != null) {
                listener.onInterrupt();
            }
            if (encodeThread != null) {
                Message.obtain(encodeThread.getHandler(),
                        1).sendToTarget();
            }
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * 是否准备进行录音测评
     *
     * @param page
     * @return 是否可以开始准备录音
     */
    @Override
    public boolean prepare(PageBean page) {
        // A page is stored only when no recording is starting or running, so a call mid-recording
        // cannot swap the page the callbacks update and report.
        if (state == STATE_RECORDING) {
            ToastUtils.show(context, "正在录音...");
            return false;
        } else if (state == STATE_STARTING) {
            ToastUtils.show(context, "正在启动录音");
            return false;
        }
        this.page = page;
        return true;
    }

    @Override
    public void setListener(SingResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        //检查当前是否启动录音
        if (state == STATE_IDLE) {
            // Moving to STARTING before the SDK call makes repeated start() or prepare() calls
            // refuse until the first volume callback or an error.
            state = STATE_STARTING;
            interrupted = false;
            timedOut = false;
            // A new name is generated for each recording; configureParams reads it for the wav
            // path and onVolumeChanged for the mp3 path, so it has to be set before both.
            audioName = DateTimeUtils.formatName(DateTimeUtils.NAME_PATTERN);
            //设置录音路径
            configureParams();
            //调用此方法开始录制
            log("startEvaluating text " + page.getFilterTextListString());
            // page must already be set through prepare(), since its text is read here without a
            // null check and the callbacks update it.
            evaluator.startEvaluating(
                    page.getFilterTextListString(), null,
                    evaluatorListener);
        } else if (state == STATE_RECORDING) {
            ToastUtils.show(context, "正在录音...");
            log("正在录音...");
        } else if (state == STATE_STARTING) {
            ToastUtils.show(context, "正在启动录音");
            log("正在启动录音");
        }
    }

    @Override
    public void stop() {
        //停止录音，并开始评测。
        log("isEvaluating?" + evaluator.isEvaluating() + " ****** isTimeout?" + timedOut);
        // When onEndOfSpeech has already run, stop() only clears the flag; otherwise it does the
        // same timing, onRecordEnd and encoder-finish steps itself and calls stopEvaluating() if
        // the SDK is still running.
        if (!timedOut) {
            startTimeMillis = System.currentTimeMillis();
            log("start mark at " + startTimeMillis + " (stop())");
            //开始计时
            if (page != null) {
                page.setTimeStamp(startTimeMillis);
            }
            if (listener != null) {
                listener.onRecordEnd();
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
}
