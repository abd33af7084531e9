/*
 * Contract that hides which engine scores a take: callers hand in a WordBean and get events back
 * through ISpeechEvaluatorCallback.
 */
package com.up360.parents.android.activity.ui.english;

import com.up360.parents.android.bean.WordBean;

/**
 * A speech evaluator of one engine (iFlytek or SingSound): set the word or sentence, start a take,
 * stop or interrupt it; results go to the callback.
 */
public interface ISpeechEvaluatorManager {
    boolean setData(WordBean word, int baseTimeOut, int extraTimePerWord, String type);

    boolean setData(WordBean word, String type);

    void start();

    void stop();

    void interrupt();

    boolean isRecording();

    void setCallback(ISpeechEvaluatorCallback callback);

    void destroy();
}
