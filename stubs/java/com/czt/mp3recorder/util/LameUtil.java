// Stand-in for the MP3Recorder library's native LAME binding (com.czt.mp3recorder.util.LameUtil): keeps the
// encoder settings that DataEncodeThread encodes with.
package com.czt.mp3recorder.util;

public class LameUtil {
    static int inSampleRate = 16000;
    static int inChannels = 1;
    static int outBitRate = 32;

    /**
     * Only keeps three of the settings; the real init sets up the native LAME encoder.
     */
    public static void init(int inSamplerate, int inChannel, int outSamplerate, int outBitrate, int quality) {
        inSampleRate = inSamplerate;
        inChannels = inChannel;
        outBitRate = outBitrate;
    }

    public static int getSampleRate() {
        return inSampleRate;
    }

    public static int getChannels() {
        return inChannels;
    }

    public static int getBitRate() {
        return outBitRate;
    }
}
