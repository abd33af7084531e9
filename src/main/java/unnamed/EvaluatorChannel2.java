/*
 * Drives one take through iFlytek's SpeechEvaluator and turns it into an mp3 plus a score. Calls
 * go prepareWord, then start, then stop, after which the evaluator's last onResult runs
 * finishTake; interrupt2 or destroy abandons a take instead. The busy flag is set in start and
 * cleared by finishTake, onError or interrupt2. While it is set, prepareWord and start refuse a
 * second take with a toast. Every outcome goes to the one WordRecorderListener given through
 * setListener5.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.pocketdigi.utils.FLameUtils;
import com.up360.parents.android.bean.WordBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The recorder of English channel "2", the iFlytek engine: the evaluator records the take (a wav
 * in the record folder, the word's temporary audio, which the screens measure and delete once it is
 * scored) and scores it against the word's text; the wav's PCM is encoded to the take's mp3 (in the
 * record folder, or the one setPath gave), which is reported, then the score (onEvaluateUpdate, as
 * iFlytek's result).
 */
public class EvaluatorChannel2 implements WordRecorder {
    public final Context context;
    public final SpeechEvaluator evaluator;
    public WordRecorderListener listener;
    /**
     * Set by prepareWord and read by start for the text to score, so prepareWord must come before
     * start.
     */
    public WordBean word;
    /**
     * The mp3 and the wav are named from one millisecond timestamp, so they pair up, for example
     * 123.mp3 and 123.wav.
     */
    public File file;
    public File wav;
    public String text;
    /**
     * Set by stop; finishTake reports the time from this moment to the scored result as the
     * evaluation delay.
     */
    public long stopTime;
    public boolean busy;
    /** The folder a screen has the takes written to (setPath); the record folder until then. */
    public String path;

    public EvaluatorChannel2(Context context) {
        this.context = context;
        evaluator = SpeechEvaluator.createEvaluator(context, null);
    }

    public final EvaluatorListener evaluatorListener = new EvaluatorListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            if (listener != null) listener.onVolumeChanged(volume);
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            // Intermediate results are ignored; only the one flagged as last finishes the take.
            if (isLast) finishTake(result.getResultString());
        }

        @Override
        public void onError(SpeechError error) {
            busy = false;
            // A failed take keeps no audio: the wav is removed and the error code is passed on as
            // text.
            wav.delete();
            if (listener != null) listener.onError(String.valueOf(error.getErrorCode()), word);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /** The channel this recorder reports to onRecordStart. */
    public String channel() {
        return "2";
    }

    @Override
    public boolean prepareWord(WordBean word, String type) {
        if (busy) {
            ToastUtils.showToast(context, "正在录音...");
            return false;
        }
        this.word = word;
        return true;
    }

    @Override
    public void setListener5(WordRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        if (busy) {
            ToastUtils.showToast(context, "正在录音...");
            return;
        }
        // Only the mp3 follows setPath; the wav always goes to the record folder.
        File dir = new File(path != null ? path : FontUtil.getRecordDir(context));
        dir.mkdirs();
        long now = System.currentTimeMillis();
        file = new File(dir, now + ".mp3");
        wav = new File(FontUtil.getRecordDir(context), now + ".wav");
        // When the word has a score text, the take is judged against that; otherwise it is judged
        // against the word's plain text.
        text = TextUtils.isEmpty(word.getScoreText()) ? word.getText() : word.getScoreText();
        evaluator.setParameter("language", "en_us");
        evaluator.setParameter("category", "read_sentence");
        evaluator.setParameter("result_level", "complete");
        evaluator.setParameter("speech_timeout", "-1");
        evaluator.setParameter("audio_format", "wav");
        evaluator.setParameter("ise_audio_path", wav.getPath());
        evaluator.startEvaluating(text, null, evaluatorListener);
        busy = true;
        if (listener != null) listener.onRecordStart(channel());
    }

    @Override
    public void stop() {
        if (!busy) return;
        stopTime = System.currentTimeMillis();
        if (word != null) word.setTimeStamp(stopTime);
        evaluator.stopEvaluating();
        if (listener != null) listener.onStopped();
    }

    @Override
    public void interrupt2() {
        if (!busy) return;
        // Clears busy and removes the wav itself and, unlike onError, tells the listener nothing.
        busy = false;
        evaluator.cancel();
        wav.delete();
    }

    /** The take is scored: its wav's PCM is encoded to the mp3 and reported, then the score. */
    public void finishTake(String resultXml) {
        busy = false;
        // The PCM is a temporary file beside the wav: 123.wav gives 123.wav.pcm, which is deleted
        // once the encoder has run.
        File pcm = new File(wav.getPath() + ".pcm");
        // The encoder runs only if the header could be skipped and the samples copied; otherwise
        // saved is false and no onMp3Encoded follows.
        boolean saved = copyPcm(wav, pcm) && new FLameUtils(1, 16000, 32).raw2mp3(pcm.getPath(), file.getPath());
        pcm.delete();
        if (word != null) word.setTempAudioFileName(wav.getName());
        if (listener == null) return;
        if (saved) listener.onMp3Encoded(file.getName(), word);
        ParsedResult score = new ResultParser().parse(resultXml);
        score.refText = text;
        // The delay runs from stop to the arrival of the score: a stop at 1000 ms and scoring at
        // 1800 ms give 800.
        listener.onEvaluateUpdate(score, word, System.currentTimeMillis() - stopTime);
    }

    /** Copies the wav's samples, past its 44-byte header, to the raw PCM file the encoder reads. */
    static boolean copyPcm(File wav, File pcm) {
        try (InputStream in = new FileInputStream(wav); OutputStream out = new FileOutputStream(pcm)) {
            // If fewer than 44 bytes can be skipped, the copy gives false and leaves an empty PCM
            // file.
            if (in.skip(44) < 44) return false;
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) out.write(buffer, 0, read);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public boolean isBusy() {
        return busy;
    }

    @Override
    public String getFileName() {
        return file == null ? null : file.getName();
    }

    @Override
    public void destroy() {
        // Cancels any running take, then drops the listener, so later evaluator callbacks report
        // to no one.
        interrupt2();
        listener = null;
    }
}
