package com.up360.parents.android.activity.ui;

import org.robolectric.shadows.ShadowAudioRecord;

/** A microphone as fast as a real one (16 kHz, 16 bit: 32 bytes a ms): a 440 Hz tone for its first milliseconds, then silence. */
public class ToneMicrophone implements ShadowAudioRecord.AudioRecordSource {
    private final int toneSamples;
    private volatile int at;

    public ToneMicrophone(int toneMs) {
        toneSamples = toneMs * 16;
    }

    /** The tone and half a second of silence after it were given. */
    public boolean done() {
        return at > toneSamples + 8000;
    }

    @Override
    public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
        try {
            Thread.sleep(size / 32);
        } catch (InterruptedException e) {
            return 0;
        }
        for (int i = offset; i + 1 < offset + size; i += 2, at++) {
            short v = at < toneSamples ? (short) (8000 * Math.sin(2 * Math.PI * 440 * at / 16000.0)) : 0;
            data[i] = (byte) v;
            data[i + 1] = (byte) (v >> 8);
        }
        return size;
    }
}
