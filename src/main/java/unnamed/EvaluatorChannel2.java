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

/**
 * The recorder of English channel "2", the iFlytek engine: the evaluator records the take (raw PCM
 * in the record folder, the word's temporary audio, which the screens measure and delete once it is
 * scored) and scores it against the word's text; the PCM is encoded to the take's mp3 (in the record
 * folder, or the one setPath gave), which is reported, then the score (onEvaluateUpdate, as
 * iFlytek's result).
 */
public class EvaluatorChannel2 implements RecordController2 {
    public final Context context;
    public final SpeechEvaluator evaluator;
    public SingResultListener2 listener;
    public WordBean word;
    public File file;
    public File pcm;
    public String text;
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
            if (isLast) finishTake(result.getResultString());
        }

        @Override
        public void onError(SpeechError error) {
            busy = false;
            pcm.delete();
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
            ToastUtils2.showToast(context, "正在录音...");
            return false;
        }
        this.word = word;
        return true;
    }

    @Override
    public void setListener5(SingResultListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        if (busy) {
            ToastUtils2.showToast(context, "正在录音...");
            return;
        }
        File dir = new File(path != null ? path : FontUtil.getRecordDir(context));
        dir.mkdirs();
        long now = System.currentTimeMillis();
        file = new File(dir, now + ".mp3");
        pcm = new File(FontUtil.getRecordDir(context), now + ".pcm");
        text = TextUtils.isEmpty(word.getScoreText()) ? word.getText() : word.getScoreText();
        evaluator.setParameter("language", "en_us");
        evaluator.setParameter("category", "read_sentence");
        evaluator.setParameter("result_level", "complete");
        evaluator.setParameter("speech_timeout", "-1");
        evaluator.setParameter("audio_format", "pcm");
        evaluator.setParameter("ise_audio_path", pcm.getPath());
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
        busy = false;
        evaluator.cancel();
        pcm.delete();
    }

    /** The take is scored: its PCM is encoded to the mp3 and reported, then the score. */
    public void finishTake(String resultXml) {
        busy = false;
        boolean saved = new FLameUtils(1, 16000, 32).raw2mp3(pcm.getPath(), file.getPath());
        if (word != null) word.setTempAudioFileName(pcm.getName());
        if (listener == null) return;
        if (saved) listener.onMp3Encoded(file.getName(), word);
        ParsedResult score = new ResultParser().parse(resultXml);
        score.refText = text;
        listener.onEvaluateUpdate(score, word, System.currentTimeMillis() - stopTime);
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
        interrupt2();
        listener = null;
    }
}
