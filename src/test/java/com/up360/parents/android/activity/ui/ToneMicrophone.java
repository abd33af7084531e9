/*
 * Feeds Robolectric's AudioRecord shadow a generated signal: 16 kHz, 16-bit mono samples, paced to
 * real time. The `at` counter records how many samples have been handed out, so a test can wait
 * for done(). player builds a MediaInfoProvider that gives ShadowMediaPlayer a duration taken from
 * the file's header. Both player and tests use path to read the DataSource's private string by
 * reflection.
 */
package com.up360.parents.android.activity.ui;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

/** A microphone as fast as a real one (16 kHz, 16 bit: 32 bytes a ms): a 440 Hz tone for its first milliseconds, then silence. */
public class ToneMicrophone implements ShadowAudioRecord.AudioRecordSource {
    private final int toneSamples;
    /**
     * The counter is volatile because the recording thread advances it while the test thread reads
     * it in done().
     */
    private volatile int at;

    public ToneMicrophone(int toneMs) {
        // At 16 kHz there are 16 samples a millisecond, so a 250 ms tone is 4000 samples.
        toneSamples = toneMs * 16;
    }

    /** The tone and half a second of silence after it were given. */
    public boolean done() {
        // 8000 samples are half a second at 16 kHz. With a 250 ms tone, done() turns true once
        // more than 12000 samples have been read.
        return at > toneSamples + 8000;
    }

    @Override
    public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
        try {
            // The sleep is size/32 ms, at 32 bytes a millisecond; a 1280-byte read waits 40 ms. An
            // interrupt returns 0 bytes without advancing `at`.
            Thread.sleep(size / 32);
        } catch (InterruptedException e) {
            return 0;
        }
        // The buffer is filled two bytes a sample. An odd last byte is left unwritten, though the
        // full size is still reported.
        for (int i = offset; i + 1 < offset + size; i += 2, at++) {
            // The sample index divided by 16000 gives the time in seconds. The sine's amplitude is
            // 8000, well inside the 16-bit range.
            short v = at < toneSamples ? (short) (8000 * Math.sin(2 * Math.PI * 440 * at / 16000.0)) : 0;
            // Samples are written little-endian: low byte first, then high byte.
            data[i] = (byte) v;
            data[i + 1] = (byte) (v >> 8);
        }
        return size;
    }

    /**
     * MediaPlayer's lengths as a device gives them: a local wav its samples' (16 kHz mono), a local mp3 clipMs, a
     * local file of neither kind (raw PCM) none, as it can't be played; any other source clipMs.
     */
    public static ShadowMediaPlayer.MediaInfoProvider player(int clipMs) {
        return source -> {
            File file = new File(path(source).replaceFirst("^file://", ""));
            // A source that is not a local file (for example an http URL) gets clipMs as its
            // duration.
            if (!file.isFile()) return new ShadowMediaPlayer.MediaInfo(clipMs, 0);
            byte[] head = new byte[4];
            try (InputStream in = new FileInputStream(file)) {
                // A file shorter than 4 bytes, or one that cannot be read, gets null: no media
                // info.
                if (in.read(head) < 4) return null;
            } catch (IOException e) {
                return null;
            }
            // A RIFF file's 44-byte header is skipped, and the rest is divided by 32 bytes a
            // millisecond; 44 + 32000 bytes gives 1000 ms.
            if (new String(head, 0, 4).equals("RIFF")) return new ShadowMediaPlayer.MediaInfo((int) ((file.length() - 44) / 32), 0);
            // A file counts as mp3 if it opens with an ID3 tag or with an MPEG frame-sync pattern
            // (0xFF followed by a byte with its top three bits set).
            boolean mp3 = new String(head, 0, 3).equals("ID3") || (head[0] == (byte) 0xFF && (head[1] & 0xE0) == 0xE0);
            return mp3 ? new ShadowMediaPlayer.MediaInfo(clipMs, 0) : null;
        };
    }

    public static String path(DataSource source) {
        try {
            // The field is read by its name in Robolectric's DataSource; if that field cannot be
            // found or read, the call throws IllegalStateException.
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
