// Stand-in for the native LAME wrapper com.mp3.up360.MP3LameUtils: encodes raw 16-bit PCM files to
// MP3 through FLameUtils (the pure-Java jump3r encoder).
package com.mp3.up360;

import com.pocketdigi.utils.FLameUtils;

public class MP3LameUtils {
    private static FLameUtils encoder;

    public static void initEncoder(int numChannels, int sampleRate, int bitRate, int mode, int quality) {
        encoder = new FLameUtils(numChannels, sampleRate, bitRate);
    }

    /** Returns 0 when the MP3 was written, -1 otherwise. */
    public static int encodeFile(String sourcePath, String targetPath) {
        if (encoder == null) return -1;
        return encoder.raw2mp3(sourcePath, targetPath) ? 0 : -1;
    }

    public static void destroyEncoder() {
        encoder = null;
    }
}
