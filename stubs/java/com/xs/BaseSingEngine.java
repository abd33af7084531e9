// Stand-in for the SingSound scoring SDK's engine (com.xs.BaseSingEngine): no scoring engine runs here, so each started take ends at once with an "engine unavailable" error result.
package com.xs;

import android.content.Context;

import com.constraint.CoreProvideTypeEnum;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseSingEngine {
    /** Error code of the result that every take ends with: no scoring engine is available. */
    public static final int ERROR_ENGINE_UNAVAILABLE = 60001;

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
    private boolean mRunning;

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
    }

    public void setServerType(CoreProvideTypeEnum type) {
        this.mResultTag = type.value();
    }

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
        // No engine can be created; the handle stays 0.
        mEngineState = 0;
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

    /** Starts a take: with no engine it is answered at once, through ssoundCallBack, by an error result. */
    public void start() {
        mRunning = true;
        JSONObject error = new JSONObject();
        try {
            error.put("errId", ERROR_ENGINE_UNAVAILABLE);
            error.put("error", "speech scoring engine unavailable");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        ssoundCallBack(error.toString());
    }

    public void stop() {
        if (mRunning) {
            mRunning = false;
            if (mListener != null) {
                mListener.onRecordStop();
            }
        }
    }

    public void cancel() {
        mRunning = false;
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
