/*
 * Every method is a default, so an empty implementation compiles and ignores all events. Calls
 * flow down each chain toward its last name. Overriding a name catches calls made to it and to the
 * names before it, but an engine that calls a later name skips the override: overriding
 * onRecordEnd catches onStop but not a direct call to onRecordStop.
 */
package unnamed;

import android.os.Message;

import com.up360.parents.android.bean.LanvatiaResultBean;
import com.up360.parents.android.bean.PageBean;
import com.up360.parents.android.bean.SingSoundResultBean;

/**
 * Callbacks of one scored page reading (SingSound). The engines and the screen name the same
 * callback differently; each name hands on to the next one of its kind, so a listener overrides
 * whichever name it uses and an engine calls whichever name it knows.
 */
public interface SingResultListener {

    /** Recording began; the argument tells the evaluation channel ("2", "3"). */
    default void onStateChanged(String channel) { onRecordStart(channel); }
    default void onRecordStart(String channel) { }

    /** Recording stopped and the marking begins. */
    default void onStop() { onRecordEnd(); }
    default void onRecordEnd() { onRecordStop(); }
    /**
     * End of the stop chain; overriding this method catches all three stop names.
     */
    default void onRecordStop() { }

    /** The engine stopped the take with a message (what, obj: the text to show). */
    default void onMessage(Message msg) { handleMessage(msg); }
    default void handleMessage(Message msg) { onRecordError(msg); }
    default void onRecordError(Message msg) { }

    /** The recording could not start (no permission, no network). */
    default void onRecordFailed() { onRecordCancel(); }
    /**
     * onRecordFailed and onRecordCancel form a chain separate from onRecordError, so a failed
     * start is not reported as an error.
     */
    default void onRecordCancel() { }

    /** The engine failed with this error code. */
    default void onError(String errorCode, PageBean page) { onSingSoundError(errorCode, page); }
    default void onSingSoundError(String errorCode, PageBean page) { }

    /** The take's mp3 file (a name in the audio folder) is written. */
    default void onRecordFileReady(String fileName, PageBean page) { onMp3Ready(fileName, page); }
    default void onMp3Ready(String fileName, PageBean page) { onAudioSaved(fileName, page); }
    default void onAudioSaved(String fileName, PageBean page) { }

    /** A score came back; the last argument is the time from stop to the score. */
    default void onResult(SingSoundResultBean result, PageBean page, long time) { onSingSoundResult(result, page, time); }
    default void onSingSoundResult(SingSoundResultBean result, PageBean page, long time) { }

    /**
     * The three onResult overloads are chosen at compile time by the declared type of the result,
     * and each one feeds its own chain. A listener must therefore override the name for each kind
     * of engine result it expects.
     */
    default void onResult(LanvatiaResultBean result, PageBean page, long time) { onLanvatiaResult(result, page, time); }
    default void onLanvatiaResult(LanvatiaResultBean result, PageBean page, long time) { }

    default void onResult(ParsedResult result, PageBean page, long time) { onScoreResult(result, page, time); }
    default void onScoreResult(ParsedResult result, PageBean page, long time) { }

    /** The take was interrupted (the screen left); nothing is saved. */
    default void onInterrupt() { }

    /** The input level, for a meter. */
    default void onVolumeChanged(float volume) { }
}
