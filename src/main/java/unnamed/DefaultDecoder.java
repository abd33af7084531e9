/*
 * decode runs jump3r over the source to write a temporary WAV beside the destination, then reads
 * that WAV's header and copies the samples after it into the destination chunk by chunk. A finally
 * block deletes the WAV once the copy has begun. Duration and bitrate are worked out from the
 * header and from the file sizes before any bytes are copied.
 */
package unnamed;

import de.sciss.jump3r.Main;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Decodes the source MP3 to 16-bit PCM with jump3r's pure-Java MPEG decoder (its Main's
 * --decode, to a WAV beside the output), writing the PCM to the given file (or, given a folder,
 * to the source's name with ".pcm" in it) and handing each chunk to the listener with the share
 * decoded.
 */
public class DefaultDecoder extends AudioDecoder {

    public DefaultDecoder(String source) {
        super(source);
    }

    @Override
    public DecodeResult decode(String destDir) throws IOException {
        File dest = new File(destDir);
        if (dest.isDirectory()) {
            String name = new File(source).getName();
            // Only the last extension is dropped: "a.b.mp3" becomes "a.b.pcm", and a name with no
            // dot just gets ".pcm" added.
            dest = new File(dest, (name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name) + ".pcm");
        }
        File wav = new File(dest.getPath() + ".wav");
        new Main().run(new String[]{"--quiet", "--decode", source, wav.getPath()});
        try (DataInputStream in = new DataInputStream(new FileInputStream(wav));
             FileOutputStream out = new FileOutputStream(dest)) {
            // the 44-byte WAV header jump3r writes: channels at 22, sample rate at 24
            byte[] header = new byte[44];
            in.readFully(header);
            ByteBuffer fields = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            DecodeResult result = new DecodeResult();
            result.name = dest.getName();
            result.channels = fields.getShort(22);
            int sampleRate = fields.getInt(24);
            long size = wav.length() - header.length;
            // Sample bytes are divided by 2 per sample and by the channel count to give frames,
            // then scaled to microseconds, with integer division at each step. For 176400 bytes, 2
            // channels and 44100 Hz: 176400/2/2 = 44100 frames, times 1000000 over 44100 =
            // 1000000.
            result.durationUs = result.channels == 0 || sampleRate == 0 ? 0 : size / 2 / result.channels * 1000000L / sampleRate;
            // Bits of the whole source file per second of audio: a 16000-byte MP3 lasting 1000000
            // microseconds gives 128000.
            result.bitRate = result.durationUs == 0 ? 0 : (int) (new File(source).length() * 8 * 1000000L / result.durationUs);
            byte[] buffer = new byte[8192];
            long done = 0;
            int read;
            while ((read = in.read(buffer)) > 0) {
                // Each chunk is a fresh copy, so a listener that keeps the array does not see it
                // overwritten by the next read.
                byte[] chunk = Arrays.copyOf(buffer, read);
                out.write(chunk);
                done += read;
                if (listener != null) {
                    listener.onDecode(chunk, (double) done / size);
                }
            }
            return result;
        } finally {
            wav.delete();
        }
    }
}
