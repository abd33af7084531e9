/*
 * Carries one take between the code that sets it up and the code that reads it back, as plain
 * fields behind getters and setters that store and return values as given, with no checks between
 * them. The strings start null and the two times start 0 until set, so a reader cannot tell an
 * unset time from one set to 0.
 */
package unnamed;

/**
 * One take for the recorders (SingSoundManager3, SpeechEvaluationRecorder): the text to read, its
 * language and scoring type, and what the take left behind (the MP3's path, when it was stopped).
 */
public class RecordSession {
    private String refText;
    private String text;
    private String language;
    private String coreType;
    private String audioPath;
    /**
     * Nothing here relates stopTime to markTime or checks their order; each holds only what its
     * setter last stored.
     */
    private long stopTime;
    private long markTime;

    public String getRefText() {
        return refText;
    }

    public void setRefText(String refText) {
        this.refText = refText;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCoreType() {
        return coreType;
    }

    public void setCoreType(String coreType) {
        this.coreType = coreType;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public long getMarkTime() {
        return markTime;
    }

    public void setMarkTime(long markTime) {
        this.markTime = markTime;
    }
}
