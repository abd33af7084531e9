/*
 * Probes whether the microphone can record by opening a 16 kHz mono 16-bit AudioRecord, starting
 * it and reading up to 1024 bytes. It returns true when that read yields data, or when the
 * AudioRecord constructor rejects its arguments; every other outcome releases the recorder and
 * returns false. Being static synchronized, concurrent probes never share the device or the static
 * buffer size.
 */
package com.up360.parents.android.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.bugtags.library.Bugtags;

/**
 * @describe : 录音权限检测类
 */

public class RecordPermissionUtil {

    //音频源
    private static final int audioSource = MediaRecorder.AudioSource.MIC;
    //录音的采样频率
    private static final int sampleRateInHz = 16000;
    //录音的声道
    private static final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    //音频格式
    private static final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    private static int bufferSizeInBytes = 0;

    public static synchronized boolean checkAudioRecordPermission(Context context) {

        bufferSizeInBytes = 0;
        // getMinBufferSize returns a negative error code for an unsupported format; the
        // constructor then throws IllegalArgumentException, which lands in the catch below.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);

        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                    channelConfig, audioFormat, bufferSizeInBytes);
        } catch (IllegalArgumentException e) {
            Log.e("jimwind", "new AudioRecord IllegalArgumentException e = " + e.toString());
            Bugtags.sendException(e);
            // Argument errors are sent to Bugtags and reported as true rather than as a missing
            // permission.
            return true;
        }
        //开始录制音频
        try {
            audioRecord.startRecording();

        } catch (IllegalStateException e) {
            // A refused start is only logged; the state checks below then return false.
            e.printStackTrace();
        }
        // Together with the next check, any state other than RECORDSTATE_RECORDING returns false.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING && audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
            audioRecord.release();
            return false;
        }

        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
            audioRecord.release();
            return false;
        }
        byte[] bytes = new byte[1024];
        int read = audioRecord.read(bytes, 0, 1024);
        // Zero or a negative error code means no audio arrived and returns false; on success the
        // recorder is stopped before release.
        if (read == AudioRecord.ERROR_INVALID_OPERATION || read <= 0) {
            audioRecord.release();
            return false;
        } else {
            audioRecord.stop();
            audioRecord.release();
            return true;
        }
    }
}
