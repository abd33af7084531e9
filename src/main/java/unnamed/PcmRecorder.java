/*
 * Starts an AudioRecord and a background thread that copies each filled buffer to the file while
 * the volatile recording flag stays true. stopRecording clears the flag, waits for the thread to
 * close the file, then stops and releases the recorder. The thread keeps its own reference to the
 * recorder, so the field can be cleared afterwards.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the microphone as raw PCM (44100 Hz, mono, 16 bit, the format the lab screen plays back)
 * into the external Record folder, as record_tmp_yyyyMMdd_HH_mm_ss.pcm, until stopRecording().
 */
public class PcmRecorder {
    public static final int SAMPLE_RATE = 44100;
    public static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    public static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private AudioRecord audioRecord;
    private Thread thread;
    private volatile boolean recording;
    private File file;

    public void startRecording() throws IOException {
        // A second start while recording is ignored, so only one file and one thread exist at a
        // time.
        if (recording) {
            return;
        }
        File dir = new File(AppConfig.externalFilesDir, "Record");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.getDefault()).format(new Date());
        file = new File(dir, "record_tmp_" + name + ".pcm");
        final FileOutputStream out = new FileOutputStream(file);
        // getMinBufferSize returns a negative error code for an unsupported format, and the
        // 2048-byte floor covers that as well as any smaller minimum. At 44100 two-byte samples
        // per second, 2048 bytes hold about 23 ms of sound.
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING), 2048);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
        audioRecord.startRecording();
        recording = true;
        // The thread reads through this local copy, so setting audioRecord to null in
        // stopRecording cannot reach it.
        final AudioRecord record = audioRecord;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                try {
                    while (recording) {
                        int read = record.read(buffer, 0, buffer.length);
                        // A read of zero or a negative error code writes nothing, and the loop
                        // simply tries again.
                        if (read > 0) {
                            out.write(buffer, 0, read);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }, "PcmRecorder");
        thread.start();
    }

    public void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            // Joining first guarantees the loop has exited and the file is closed before its
            // recorder is stopped and released.
            thread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag, and the recorder is still stopped and released below.
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
    }

}
