// Stand-in for the iFlytek speech evaluation engine (com.iflytek.cloud.SpeechEvaluator): the engine and its
// cloud can't be had here, so each evaluation ends at once with ERROR_ENGINE_UNAVAILABLE through onError;
// parameters are kept as given.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SpeechEvaluator {
    /** Error code of every evaluation: no evaluation engine is available. */
    public static final int ERROR_ENGINE_UNAVAILABLE = 21001;

    private static SpeechEvaluator evaluator;
    private final HashMap<String, String> parameters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean evaluating;

    private SpeechEvaluator() {
    }

    public static synchronized SpeechEvaluator createEvaluator(Context context, Object initListener) {
        if (evaluator == null) {
            evaluator = new SpeechEvaluator();
        }
        return evaluator;
    }

    public static SpeechEvaluator getEvaluator() {
        return evaluator;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public int startEvaluating(String text, String params, final EvaluatorListener listener) {
        evaluating = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!evaluating) {
                    return;
                }
                evaluating = false;
                if (listener != null) {
                    listener.onError(new SpeechError(ERROR_ENGINE_UNAVAILABLE, "evaluation engine unavailable"));
                }
            }
        });
        return 0;
    }

    public void stopEvaluating() {
        evaluating = false;
    }

    public void cancel() {
        evaluating = false;
    }

    public boolean isEvaluating() {
        return evaluating;
    }

    public boolean destroy() {
        evaluating = false;
        return true;
    }
}
