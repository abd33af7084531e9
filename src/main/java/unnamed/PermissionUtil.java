/*
 * Probes the microphone by opening a 16 kHz mono 16-bit PCM AudioRecord on the mic with the
 * smallest buffer the platform reports, starting it and reading one 1024-byte chunk. It returns
 * true only when recording started and the read gave a positive byte count. An
 * IllegalArgumentException from the constructor, a stopped state after start, or a failed or empty
 * read all give false. The probe is synchronized because it writes the shared static
 * minBufferSize, and hasRecordPermission simply delegates to it.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class PermissionUtil {
    public final static int SAMPLE_RATE = 16000;
    public final static int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    public final static int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    public final static int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    /**
     * Shared result of the latest probe: reset to 0 and recomputed on every call, so it holds the
     * size from the last call.
     */
    public static int minBufferSize = 0;

    /**
     * 判断麦克风是否可用
     *
     * @param context 上下文
     * @return true
     */
    public static synchronized boolean isMicrophoneAvailable(Context context) {
        minBufferSize = 0;
        // Buffer size computed for the fixed rate, channel and encoding constants above; it goes
        // straight into the constructor.
        minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                CHANNEL_CONFIG, AUDIO_FORMAT);
        AudioRecord audioRecord = null;
        try {
            // 初始化AudioRecord
            audioRecord = new AudioRecord(AUDIO_SOURCE,
                    SAMPLE_RATE,
                    CHANNEL_CONFIG,
                    AUDIO_FORMAT,
                    minBufferSize);
        } catch (IllegalArgumentException e) {
            String message = "new AudioRecord IllegalArgumentException e = " + e.toString();
            return false;
        }

        boolean isRecordState = false;
        if (audioRecord != null) {
            // startRecording throws IllegalStateException on a recorder that did not initialize;
            // the exception is only printed, and the state check below decides the result.
            try {
                audioRecord.startRecording();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // Any state other than recording or stopped leaves isRecordState false, which leads to
            // the false return further down.
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING || audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                isRecordState = true;

            }
            if (isRecordState) {
                // A recorder that is still stopped after startRecording did not start, which
                // counts as no usable microphone.
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                    return false;
                } else {
                    byte[] buffer = new byte[1024];
                    // Reads at most 1024 bytes. A positive count shows audio really arrived;
                    // ERROR_INVALID_OPERATION, zero or another negative code means failure.
                    int result = audioRecord.read(buffer, 0, 1024);
                    if (result != AudioRecord.ERROR_INVALID_OPERATION && result > 0) {
                        // Both read outcomes stop and release the recorder before returning, which
                        // frees it for other users.
                        audioRecord.stop();
                        audioRecord.release();
                        return true;
                    } else {
                        audioRecord.stop();
                        audioRecord.release();
                        return false;
                    }

                }
            } else {
                return false;
            }


        }
        return true;
    }

    /** The same as isMicrophoneAvailable. */
    public static boolean hasRecordPermission(Context context) {
        return isMicrophoneAvailable(context);
    }
}
