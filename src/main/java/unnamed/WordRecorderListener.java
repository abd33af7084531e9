/*
 * All methods are defaults that pass the call down a chain of names for the same event, ending in
 * an empty method. A listener that overrides a name receives calls to it and to every earlier name
 * in its chain, but not to later ones. Overloads form separate chains by argument type:
 * onRecordStart(String) leads to onStatusChange, onRecordStart() belongs to the stop chain ending
 * in onMarkingStart, and onScoreResult takes either a SingSound result or a ParsedResult.
 */
package unnamed;

import com.up360.parents.android.bean.LanvatiaResultBean;
import com.up360.parents.android.bean.SingSoundResultBean;
import com.up360.parents.android.bean.WordBean;

/**
 * Callbacks of one scored recording (WordRecorder). The recorders and the screens name the
 * same callback differently; each name hands on to the next one of its kind, so a listener
 * overrides whichever name it uses and a recorder calls whichever name it knows.
 */
public interface WordRecorderListener {

    /** Recording began; the argument tells the evaluation channel ("2", "3", "4"). */
    default void onRecordStart(String channel) { onRecordBegin(channel); }
    default void onRecordBegin(String channel) { onSpeechEnd(channel); }
    default void onSpeechEnd(String channel) { onRecordEnd(channel); }
    default void onRecordEnd(String channel) { onStatusChange(channel); }
    /**
     * A different method from onStatusChanged(int), which ends the timeout chain.
     */
    default void onStatusChange(String channel) { }

    /** A SingSound score came back; the last argument is the time from stop to the score. */
    default void onScored(SingSoundResultBean result, WordBean word, long time) { onScoreResult(result, word, time); }
    default void onScoreResult(SingSoundResultBean result, WordBean word, long time) { onEvaluateFinished(result, word, time); }
    default void onEvaluateFinished(SingSoundResultBean result, WordBean word, long time) { onSingResult(result, word, time); }
    default void onSingResult(SingSoundResultBean result, WordBean word, long time) { onSingSoundResult(result, word, time); }
    default void onSingSoundResult(SingSoundResultBean result, WordBean word, long time) { }

    /** A score of the other evaluation channel came back. */
    default void onEvaluateUpdate(ParsedResult result, WordBean word, long time) { onSingError(result, word, time); }
    /**
     * Forwards the ParsedResult to onScoreResult(ParsedResult); no error method is called on this
     * path.
     */
    default void onSingError(ParsedResult result, WordBean word, long time) { onScoreResult(result, word, time); }
    default void onScoreResult(ParsedResult result, WordBean word, long time) { }

    /** A lanvatia score came back. */
    default void onResultReceived(LanvatiaResultBean result, WordBean word) { onLanvatiaResult(result, word); }
    default void onLanvatiaResult(LanvatiaResultBean result, WordBean word) { }

    /** The engine failed with this error code. */
    default void onError(String errorCode, WordBean word) { onEvaluateError(errorCode, word); }
    default void onEvaluateError(String errorCode, WordBean word) { onRecordError(errorCode, word); }
    /**
     * onSpeechError also ends here, through onError and onEvaluateError, so speech errors and
     * engine errors reach the same final method.
     */
    default void onRecordError(String errorCode, WordBean word) { }

    /** The speech itself failed (too quiet, too noisy). */
    default void onSpeechError(String errorCode, WordBean word) { onError(errorCode, word); }

    /** The take's mp3 file is written. */
    default void onMp3Encoded(String fileName, WordBean word) { onAudioSaved(fileName, word); }
    default void onAudioSaved(String fileName, WordBean word) { onEvaluateEnd(fileName, word); }
    default void onEvaluateEnd(String fileName, WordBean word) { }

    /** No speech came before the front timeout. */
    default void onFrontTimeout(int reason) { onVadTimeout(reason); }
    default void onVadTimeout(int reason) { onInterrupt(reason); }
    /**
     * A front timeout ends in onStatusChanged with its reason, so a listener that overrides only
     * onStatusChanged gets the reason as its status.
     */
    default void onInterrupt(int reason) { onStatusChanged(reason); }
    default void onStatusChanged(int status) { }

    /** Recording stopped and the marking begins. */
    default void onStopped() { onStop(); }
    default void onStop() { onRecordStart(); }
    /**
     * This no-argument onRecordStart is part of the stop chain, so a listener that overrides it is
     * called when recording stops, not when it begins.
     */
    default void onRecordStart() { onMarkingStart(); }
    default void onMarkingStart() { }

    /** The input level, for a wave or meter. */
    default void onVolumeChanged(float volume) { }
}
