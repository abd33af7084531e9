/*
 * Reads every recording fully into memory first and turns each subtitle start into a byte offset.
 * It then streams the background in 8192-byte chunks, adding to each background sample whichever
 * recordings cover that byte position. Output always has the background's length, so recording
 * data past the background's end is dropped. The listener receives each mixed chunk, then either
 * onMixComplete or, on any I/O failure including one thrown by onMixing, onMixError(ERROR_IO).
 */
package com.up360.parents.android.activity.ui.dubbing.media;

import com.aliyun.player.common.view.videoplayer.subtitle.SubtitlesModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Mixes the user's recorded sentences into the background track: all are 16-bit little-endian
 * PCM; each recording is added to the background from its subtitle's start time on, with the sum
 * clipped to the 16-bit range. The mixed PCM goes to the listener chunk by chunk.
 */
public class BgRecordsAudioMixer {

    public interface OnAudioMixListener {
        void onMixing(byte[] buffer) throws IOException;

        void onMixComplete();

        void onMixError(int error);
    }

    public static final int ERROR_IO = 1;
    private static final int CHUNK = 8192;

    private OnAudioMixListener listener;

    public static BgRecordsAudioMixer createAudioMixer() {
        return new BgRecordsAudioMixer();
    }

    public void setOnAudioMixListener(OnAudioMixListener listener) {
        this.listener = listener;
    }

    /**
     * @param bgPath     the background PCM
     * @param paths      one PCM per subtitle, in subtitle order; a missing file adds nothing
     * @param subtitles  the sentences' times in milliseconds
     * @param sampleRate samples per second of every PCM
     * @param channels   channels of every PCM
     * @param bitRate    the mix's bit rate, unused for raw PCM
     */
    public void mixAudios(String bgPath, List<String> paths, List<SubtitlesModel> subtitles,
                          int sampleRate, int channels, int bitRate) throws FileNotFoundException {
        // Opened outside the try, so a missing background throws FileNotFoundException to the
        // caller and the listener hears nothing.
        InputStream bg = new BufferedInputStream(new FileInputStream(bgPath));
        try {
            byte[][] records = new byte[paths.size()][];
            long[] offsets = new long[paths.size()];
            for (int i = 0; i < paths.size(); i++) {
                File file = new File(paths.get(i));
                records[i] = file.exists() ? readAll(file) : new byte[0];
                // The long cast avoids int overflow; e.g. start 1500 ms at 44100 Hz → 66150
                // frames, ×2 channels ×2 bytes = 264600 bytes. subtitles needs at least as many
                // entries as paths.
                long frames = (long) subtitles.get(i).start * sampleRate / 1000;
                offsets[i] = frames * channels * 2;
            }
            byte[] buffer = new byte[CHUNK];
            long position = 0;
            int read;
            while ((read = readFully(bg, buffer)) > 0) {
                // An odd trailing byte cannot form a sample and is dropped.
                read -= read % 2;
                byte[] out = new byte[read];
                for (int b = 0; b < read; b += 2) {
                    // Little-endian: the low byte is masked to unsigned, the high byte stays
                    // signed so the shift carries the sign.
                    int sample = (short) ((buffer[b] & 0xff) | (buffer[b + 1] << 8));
                    long at = position + b;
                    for (int i = 0; i < records.length; i++) {
                        // The byte within recording i; offsets are even, so it stays on a sample
                        // boundary.
                        long index = at - offsets[i];
                        // Both bytes must exist; a recording simply stops adding once it runs out.
                        if (index >= 0 && index + 1 < records[i].length) {
                            sample += (short) ((records[i][(int) index] & 0xff) | (records[i][(int) index + 1] << 8));
                        }
                    }
                    // The sum is kept in int so it can pass the 16-bit range before clamping; e.g.
                    // 30000 + 10000 = 40000 becomes 32767.
                    sample = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
                    out[b] = (byte) sample;
                    out[b + 1] = (byte) (sample >> 8);
                }
                // Counts background bytes consumed, in the same units as offsets.
                position += read;
                if (listener != null) listener.onMixing(out);
            }
            if (listener != null) listener.onMixComplete();
        } catch (IOException e) {
            if (listener != null) listener.onMixError(ERROR_IO);
        } finally {
            try {
                bg.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static byte[] readAll(File file) throws IOException {
        // The whole file goes into one array, so the int cast limits a recording to under 2 GB.
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            readFully(in, data);
        } finally {
            in.close();
        }
        return data;
    }

    private static int readFully(InputStream in, byte[] buffer) throws IOException {
        int total = 0;
        int n;
        // Loops because one read may return fewer bytes; stops at a full buffer or end of stream,
        // so a short total means the stream ended.
        while (total < buffer.length && (n = in.read(buffer, total, buffer.length - total)) > 0) {
            total += n;
        }
        return total;
    }
}
