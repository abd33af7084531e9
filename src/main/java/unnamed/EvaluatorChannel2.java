package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.czt.mp3recorder.MP3Recorder;
import com.up360.parents.android.bean.WordBean;
import com.xs.BaseSingEngine;

import java.io.File;
import java.io.IOException;

/**
 * The recorder of English channel "2": records the take to an mp3 with MP3Recorder and has it
 * scored by the channel's evaluation engine. That engine is not part of this build, so after the
 * mp3 is saved each take ends with the "engine unavailable" error, as the SingSound stand-in does.
 */
public class EvaluatorChannel2 implements RecordController2 {
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final MP3Recorder recorder;
    public SingResultListener2 listener;
    public WordBean word;
    public File file;
    public boolean busy;
    public boolean interrupted;
    /** The folder a screen has the takes written to (setPath); the record folder until then. */
    public String path;

    public EvaluatorChannel2(Context context) {
        this.context = context;
        recorder = new MP3Recorder(context);
        recorder.setListener(new MP3Recorder.Listener() {
            @Override
            public void onMP3RecordFinished(final String filename) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishTake(true);
                    }
                });
            }

            @Override
            public void onMP3RecordFailed(int reason) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishTake(false);
                    }
                });
            }

            @Override
            public void onPermissionCheckFinish(boolean permitted) {
            }
        });
    }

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
        interrupted = false;
        this.listener = listener;
    }

    @Override
    public void start() {
        if (busy) {
            ToastUtils2.showToast(context, "正在录音...");
            return;
        }
        File dir = path != null ? new File(path) : new File(context.getFilesDir(), "record");
        dir.mkdirs();
        file = new File(dir, System.currentTimeMillis() + ".mp3");
        interrupted = false;
        try {
            recorder.setRecordFile(file);
            recorder.start();
        } catch (IOException e) {
            if (listener != null) listener.onError(String.valueOf(BaseSingEngine.ERROR_ENGINE_UNAVAILABLE), word);
            return;
        }
        busy = true;
        if (listener != null) listener.onRecordStart(channel());
    }

    @Override
    public void stop() {
        if (!busy) return;
        if (word != null) word.setTimeStamp(System.currentTimeMillis());
        recorder.stop();
        if (listener != null) listener.onStopped();
    }

    @Override
    public void interrupt2() {
        if (!busy) return;
        interrupted = true;
        recorder.stop();
    }

    /** The take ended: a kept mp3 is reported, then the score, which this build cannot give. */
    public void finishTake(boolean saved) {
        busy = false;
        if (interrupted) {
            file.delete();
            return;
        }
        if (listener == null) return;
        if (saved) {
            if (word != null) word.setTempAudioFileName(file.getName());
            listener.onMp3Encoded(file.getName(), word);
        }
        listener.onError(String.valueOf(BaseSingEngine.ERROR_ENGINE_UNAVAILABLE), word);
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
