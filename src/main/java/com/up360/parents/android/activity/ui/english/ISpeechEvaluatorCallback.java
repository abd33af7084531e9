/*
 * Listener side of ISpeechEvaluatorManager, handed to it through setCallback; a listener overrides
 * only the events it needs.
 */
package com.up360.parents.android.activity.ui.english;

import com.up360.parents.android.bean.SingSoundResultBean;
import com.up360.parents.android.bean.WordBean;

import unnamed.ParsedResult;

/**
 * What a speech evaluator manager reports for one take: the start of speech (with the channel),
 * the volume, the start and end of marking (an iFlytek result or a SingSound result), the encoded
 * recording, and errors. Each method does nothing unless the caller overrides it.
 */
public interface ISpeechEvaluatorCallback {
    default void onBeginOfSpeech(String channel) { }

    default void onVolumeChanged(float volume) { }

    default void onMarkStart() { }

    /**
     * Which onMarkFinished runs is chosen by the static type of the result the manager passes:
     * ParsedResult here, SingSoundResultBean below.
     */
    default void onMarkFinished(ParsedResult result, WordBean word, long markUsedTime) { }

    default void onMarkFinished(SingSoundResultBean result, WordBean word, long markUsedTime) { }

    default void onRecordFinish(String fileName, WordBean word) { }

    default void onError(String errorCode, WordBean word) { }

    default void onNormalException(int type) { }
}
