// Stand-in for the MP3Recorder library (com.czt.mp3recorder): records 16-bit mono PCM with AudioRecord and encodes it to MP3 with FLameUtils on stop.
package com.czt.mp3recorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.pocketdigi.utils.FLameUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {
    private static final int SAMPLE_RATE = 16000;
    private static final int BIT_RATE = 32;

    public interface Listener {
        void onMP3RecordFinished(String filename);

        void onMP3RecordFailed(int reason);

        /** The failure as some callers take it, by the file that could not be written; not sent here. */
        default void onMP3RecordFailed(String filename) {
        }

        default void onPermissionCheckFinish(boolean permitted) {
        }
    }

    private Listener listener;
    private File recordFile;
    private File rawFile;
    private AudioRecord audioRecord;
    private Thread thread;
    private volatile boolean recording;
    private volatile boolean stopped;

    public MP3Recorder(Context context) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The MP3 to write; a new file starts a new recording. */
    public void setRecordFile(File file) {
        this.recordFile = file;
        this.rawFile = new File(file.getPath() + ".raw");
        rawFile.delete();
    }

    public boolean isRecording() {
        return recording;
    }

    /** Starts, or after pause() goes on with, the recording of the current file. */
    public synchronized void start() throws IOException {
        if (recording) {
            return;
        }
        if (recordFile == null) {
            throw new IOException("no record file");
        }
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 4096);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        boolean permitted = false;
        try {
            if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                record.startRecording();
                permitted = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            }
        } catch (IllegalStateException | SecurityException e) {
            permitted = false;
        }
        if (listener != null) {
            listener.onPermissionCheckFinish(permitted);
        }
        if (!permitted) {
            record.release();
            return;
        }
        final FileOutputStream out = new FileOutputStream(rawFile, true);
        audioRecord = record;
        recording = true;
        stopped = false;
        thread = new Thread(new Runnable() {
            public void run() {
                byte[] buffer = new byte[bufferSize];
                boolean failed = false;
                try {
                    while (recording) {
                        int n = record.read(buffer, 0, buffer.length);
                        if (n > 0) {
                            out.write(buffer, 0, n);
                        } else if (n < 0) {
                            failed = true;
                            break;
                        }
                    }
                } catch (IOException e) {
                    failed = true;
                } finally {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                    record.stop();
                    record.release();
                }
                recording = false;
                if (failed) {
                    report(false);
                } else if (stopped) {
                    encode();
                }
            }
        }, "mp3-recorder");
        thread.start();
    }

    /** Stops taking sound; start() goes on appending to the same file. */
    public synchronized void pause() {
        recording = false;
        join();
    }

    /** Paused: a recording of the current file was started, is not taking sound and not ended. */
    public boolean isPause() {
        return !recording && !stopped && rawFile != null && rawFile.exists();
    }

    /** Ends the recording and writes the MP3; the listener hears of it from the recording thread. */
    public synchronized void stop() {
        stopped = true;
        if (recording) {
            recording = false;
            join();
        } else if (rawFile != null && rawFile.exists()) {
            encode();
        }
    }

    private void join() {
        Thread t = thread;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        thread = null;
        audioRecord = null;
    }

    private void encode() {
        boolean ok = new FLameUtils(1, SAMPLE_RATE, BIT_RATE).raw2mp3(rawFile.getPath(), recordFile.getPath());
        rawFile.delete();
        report(ok);
    }

    private void report(boolean ok) {
        if (listener == null) {
            return;
        }
        if (ok) {
            listener.onMP3RecordFinished(recordFile.getName());
        } else {
            listener.onMP3RecordFailed(0);
        }
    }
}
