/*
 * Pairs each two bytes, low byte first, into one sample; an odd last byte is dropped.
 */
package unnamed;

/**
 * Recorded audio bytes as 16-bit samples (little-endian PCM), the form the MP3 encoder takes.
 */
public class ByteUtils {
    public static short[] bytesToShorts(byte[] bytes) {
        short[] shorts = new short[bytes.length / 2];
        for (int i = 0; i < shorts.length; i++) {
            // The low byte is masked so its sign does not spread; bytes 0x34, 0x12 give 0x1234.
            shorts[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
        return shorts;
    }
}
