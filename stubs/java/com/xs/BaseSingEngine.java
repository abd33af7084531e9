// Stand-in for the SingSound scoring SDK's engine (com.xs.BaseSingEngine): records the take from the microphone (16 kHz mono PCM, handed on buffer by buffer) and on stop() marks it from that sound against the reference text (see Take).
package com.xs;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.constraint.CoreProvideTypeEnum;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseSingEngine {
    /** Error code of a take that no engine could score. */
    public static final int ERROR_ENGINE_UNAVAILABLE = 60001;
    /** Error code of a take the microphone could not be opened for. */
    public static final int ERROR_AUDIO = 60002;
    private static final int SAMPLE_RATE = 16000;
    private static final int FRAME_MS = 20;
    private static final int FRAME_SAMPLES = SAMPLE_RATE * FRAME_MS / 1000;
    /** RMS over which a frame counts as voiced (16-bit samples). */
    private static final int VOICE_RMS = 500;
    /** Reading time the reference text is given: a word, or a Chinese character. */
    private static final int MS_PER_UNIT = 250;

    public interface ResultListener {
        void onBegin();

        void onResult(JSONObject result);

        void onEnd(int code, String message);

        void onUpdateVolume(int volume);

        void onFrontVadTimeOut();

        void onBackVadTimeOut();

        void onRecordingBuffer(byte[] buffer, int size);

        void onRecordLengthOut();

        void onRecordStop();

        void onPlayCompeleted();

        void onReady();
    }

    public interface OnRealTimeResultListener extends ResultListener {
        void onRealTimeEval(JSONObject result);
    }

    public interface AudioErrorCallback {
        void onAudioError(int errorCode);
    }

    protected final Context mContext;
    /** Type of the engine that results come from (see CoreProvideTypeEnum.value()). */
    protected String mResultTag;
    /** Handle of the engine; 0 while none is created. */
    protected long mEngineState;
    /** Whether an error or a VAD timeout stops the take. */
    protected boolean mIsRecordStop = true;

    private ResultListener mListener;
    private AudioErrorCallback mAudioErrorCallback;
    private boolean mOpenVad;
    private String mVadResource;
    private JSONObject mInitCfg;
    private JSONObject mStartCfg;
    private volatile boolean mRunning;
    private volatile Take mTake;
    private Thread mRecordThread;
    private boolean mVolumeOn = true;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public BaseSingEngine(Context context) {
        this.mContext = context;
    }

    public void setListener(ResultListener listener) {
        this.mListener = listener;
    }

    /** The form takes are recorded in. */
    public enum AudioType {
        WAV, MP3
    }

    public void setAudioType(AudioType type) {
    }

    public void setLogLevel(int level) {
    }

    public void disableVolume() {
        mVolumeOn = false;
    }

    public void setServerType(CoreProvideTypeEnum type) {
        this.mResultTag = type.value();
    }

    /**
     * These values only go into the init JSON: no silence detection runs here, so no VAD timeout
     * ever ends a take, while the SDK with VAD on reports front and back VAD timeouts.
     */
    public void setOpenVad(boolean open, String vadResource) {
        this.mOpenVad = open;
        this.mVadResource = vadResource;
    }

    public void setAudioErrorCallback(AudioErrorCallback callback) {
        this.mAudioErrorCallback = callback;
    }

    public JSONObject buildInitJson(String appKey, String secretKey) throws JSONException {
        JSONObject cfg = new JSONObject();
        cfg.put("appKey", appKey);
        cfg.put("secretKey", secretKey);
        cfg.put("serverType", mResultTag);
        cfg.put("vad", mOpenVad);
        if (mVadResource != null) {
            cfg.put("vadRes", mVadResource);
        }
        return cfg;
    }

    public void setNewCfg(JSONObject cfg) {
        this.mInitCfg = cfg;
    }

    public void createEngine() {
        // No engine is made or configured here: the handle is just set to 1 and mInitCfg is never
        // read, whereas the SDK builds its engine from the init config.
        mEngineState = 1;
    }

    public JSONObject buildStartJson(String userId, JSONObject request) throws JSONException {
        JSONObject app = new JSONObject();
        app.put("userId", userId);
        JSONObject cfg = new JSONObject();
        cfg.put("app", app);
        cfg.put("request", request);
        return cfg;
    }

    public void setStartCfg(JSONObject cfg) {
        this.mStartCfg = cfg;
    }

    /** Starts a take: records 16 kHz mono PCM from the microphone, handing each buffer on, until stop(). */
    public void start() {
        if (mRunning) {
            return;
        }
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 3200);
        final AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            record.startRecording();
        } catch (IllegalStateException | SecurityException e) {
            if (mAudioErrorCallback != null) {
                mAudioErrorCallback.onAudioError(ERROR_AUDIO);
            }
            ssoundCallBack("{\"errId\":" + ERROR_AUDIO + ",\"error\":\"no microphone\"}");
            return;
        }
        mRunning = true;
        mTake = new Take();
        final Take take = mTake;
        if (mListener != null) {
            mListener.onBegin();
        }
        mRecordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                try {
                    while (mRunning && take == mTake) {
                        int n = record.read(buffer, 0, buffer.length);
                        if (n <= 0) {
                            break;
                        }
                        int loudness = take.add(buffer, n);
                        if (mListener != null) {
                            mListener.onRecordingBuffer(java.util.Arrays.copyOf(buffer, n), n);
                        }
                        if (mVolumeOn) {
                            notifyUpdateVolume(loudness);
                        }
                    }
                } finally {
                    record.stop();
                    record.release();
                }
            }
        }, "sing-engine-record");
        mRecordThread.start();
    }

    /** Ends the take; its result, marked from the recorded sound, follows on the main thread. */
    public void stop() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        joinRecording();
        if (mListener != null) {
            mListener.onRecordStop();
        }
        final Take take = mTake;
        final JSONObject request = mStartCfg == null ? new JSONObject() : mStartCfg.optJSONObject("request");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (take != mTake) {
                    return; // cancelled, or another take started
                }
                mTake = null;
                ssoundCallBack(take.mark(request == null ? new JSONObject() : request).toString());
            }
        });
    }

    public void cancel() {
        mRunning = false;
        mTake = null;
        joinRecording();
    }

    /** Releases the engine: a running take is cancelled and no result follows. */
    public void delete() {
        cancel();
        mListener = null;
    }

    private void joinRecording() {
        Thread t = mRecordThread;
        mRecordThread = null;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * The sound of one take, in 20 ms frames: a frame is voiced when its RMS is over VOICE_RMS. It is
     * marked plainly: fluency is the share of voiced frames between the first and the last voiced one;
     * integrity is the voiced time against the reference text's reading time (MS_PER_UNIT a word, or a
     * character for Chinese); overall is their product; each word/character gets the voiced share of
     * its own slice of the spoken stretch, times integrity.
     */
    private static final class Take {
        private final java.util.ArrayList<Boolean> frames = new java.util.ArrayList<>();
        private long sum;
        private int samples;

        synchronized int add(byte[] pcm, int length) {
            int loudest = 0;
            for (int i = 0; i + 1 < length; i += 2) {
                int v = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
                sum += (long) v * v;
                samples++;
                if (samples == FRAME_SAMPLES) {
                    int rms = (int) Math.sqrt(sum / (double) FRAME_SAMPLES);
                    frames.add(rms > VOICE_RMS);
                    loudest = Math.max(loudest, rms);
                    sum = 0;
                    samples = 0;
                }
            }
            return Math.min(10, loudest / 1000);
        }

        /**
         * Scores here come from loudness and length alone, so any voiced sound of about the right
         * length scores high, whereas the SDK scores how the reference text was pronounced.
         */
        synchronized JSONObject mark(JSONObject request) {
            String refText = request.optString("refText", "");
            boolean chinese = request.optString("coreType", "").startsWith("cn.");
            java.util.List<String> units = new java.util.ArrayList<>();
            if (chinese) {
                for (int i = 0; i < refText.length(); i++) {
                    if (Character.isLetterOrDigit(refText.charAt(i))) {
                        units.add(String.valueOf(refText.charAt(i)));
                    }
                }
            } else {
                for (String word : refText.trim().split("\\s+")) {
                    if (!word.isEmpty()) {
                        units.add(word);
                    }
                }
            }
            int first = frames.indexOf(Boolean.TRUE);
            int last = frames.lastIndexOf(Boolean.TRUE);
            int voiced = 0;
            for (Boolean frame : frames) {
                if (frame) {
                    voiced++;
                }
            }
            double fluency = first < 0 ? 0 : voiced / (double) (last - first + 1);
            double voicedMs = voiced * FRAME_MS;
            double expectedMs = Math.max(1, units.size()) * MS_PER_UNIT;
            double integrity = voicedMs == 0 ? 0 : Math.min(voicedMs, expectedMs) / Math.max(voicedMs, expectedMs);
            JSONObject result = new JSONObject();
            JSONObject out = new JSONObject();
            try {
                JSONArray details = new JSONArray();
                for (int u = 0; u < units.size(); u++) {
                    double share = 0;
                    if (first >= 0) {
                        int span = last - first + 1;
                        int from = first + span * u / units.size();
                        int to = Math.max(from + 1, first + span * (u + 1) / units.size());
                        int on = 0;
                        for (int f = from; f < to && f < frames.size(); f++) {
                            if (frames.get(f)) {
                                on++;
                            }
                        }
                        share = on / (double) (to - from);
                    }
                    JSONObject detail = new JSONObject();
                    detail.put(chinese ? "chn_char" : "char", units.get(u));
                    detail.put("score", (int) Math.round(100 * share * integrity));
                    details.put(detail);
                }
                result.put("overall", (int) Math.round(100 * fluency * integrity));
                result.put("accuracy", (int) Math.round(100 * fluency * integrity));
                result.put("integrity", (int) Math.round(100 * integrity));
                result.put("fluency", new JSONObject().put("overall", (int) Math.round(100 * fluency)));
                result.put("info", new JSONObject().put("tipId", 0));
                result.put("rank", request.optInt("rank", 100));
                result.put("wavetime", frames.size() * FRAME_MS);
                result.put("details", details);
                out.put("refText", refText);
                out.put("recordId", Long.toHexString(System.nanoTime()));
                out.put("eof", 1);
                out.put("result", result);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return out;
        }
    }

    /** Result callback of a take; subclasses sort the result JSON into the notify methods. */
    public abstract void ssoundCallBack(String result);

    /** A cloud result may name another server address; with no cloud server there is none to take. */
    protected void updateWssUrl(String result) {
    }

    protected void buildEndResult(String result) {
        int code = ERROR_ENGINE_UNAVAILABLE;
        String message = result;
        try {
            JSONObject json = new JSONObject(result);
            code = json.optInt("errId", code);
            message = json.optString("error", result);
        } catch (JSONException e) {
            // the raw text is the message
        }
        buildEndResult(code, message);
    }

    protected void buildEndResult(int code, String message) {
        mRunning = false;
        if (mListener != null) {
            mListener.onEnd(code, message);
        }
    }

    protected void notifyUpdateVolume(int volume) {
        if (mListener != null) {
            mListener.onUpdateVolume(volume);
        }
    }

    protected void notifyBackVadTimeOut() {
        if (mListener != null) {
            mListener.onBackVadTimeOut();
        }
    }

    protected void notifyFrontVadTimeOut() {
        if (mListener != null) {
            mListener.onFrontVadTimeOut();
        }
    }

    protected void notifyResult(JSONObject result) {
        if (mListener != null) {
            mListener.onResult(result);
        }
    }

    protected void notifyRealTimeEval(JSONObject result) {
        if (mListener instanceof OnRealTimeResultListener) {
            ((OnRealTimeResultListener) mListener).onRealTimeEval(result);
        }
    }
}
