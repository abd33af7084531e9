/*
 * Only start, stop, destroy and isBusy must be implemented. Every other step is a default chain
 * that ends either in a no-op or in the not-busy check; for example, canRecord goes through
 * prepare and prepareWord to !isBusy().
 */
package unnamed;

import com.up360.parents.android.bean.WordBean;

/**
 * A recorder that records one word or sentence and has it scored, reporting to a
 * WordRecorderListener. The recorders and the screens name the same step differently; each name
 * hands on to the next one of its kind, so a recorder overrides whichever name it uses.
 */
public interface WordRecorder {

    void start();

    void stop();

    void destroy();

    boolean isBusy();

    /** Takes the word to record next; false (with a toast) while a take is running. */
    default boolean canRecord(WordBean word, String type) { return prepare(word, type); }
    default boolean prepare(WordBean word, String type) { return prepareWord(word, type); }
    default boolean prepareWord(WordBean word, String type) { return !isBusy(); }

    default boolean prepareWithScore(WordBean word, int recordSeconds, int width, String type) {
        return prepareRecording(word, recordSeconds, width, type);
    }
    /**
     * recordSeconds and width are dropped here, so they have no effect unless a recorder overrides
     * one of these two names.
     */
    default boolean prepareRecording(WordBean word, int recordSeconds, int width, String type) {
        return prepare(word, type);
    }

    default void setSingResultListener(WordRecorderListener listener) { setResultCallback(listener); }
    default void setResultCallback(WordRecorderListener listener) { setListener5(listener); }
    default void setListener5(WordRecorderListener listener) { }

    /** Drops the take in progress; its files are deleted. */
    default void cancel() { interrupt3(); }
    default void interrupt3() { interrupt2(); }
    default void interrupt2() { }

    /** The text to score against when the word's own text is not to be used. */
    default void setReferenceText(String text) { }

    default void setTempName(String name) { }

    /**
     * The file and path getters return null unless overridden, and the setters ignore their value.
     */
    default String getFileName() { return null; }

    default void setPath(String path) { }

    default String getPath() { return null; }
}
