/*
 * Defines an abstract decoder bound to a source string: subclasses implement decode into a
 * destination directory and return a DecodeResult, create always builds a DefaultDecoder, and
 * setListener stores an optional DecodeCallback that takes byte buffers with a proportion.
 */
package unnamed;

import java.io.IOException;

public abstract class AudioDecoder {
    public String source;
    public DecodeCallback listener;

    public AudioDecoder(String source) {
        this.source = source;
    }

    public static AudioDecoder create(String source) {
        return new DefaultDecoder(source);
    }

    public abstract DecodeResult decode(String destDir) throws IOException;

    public void setListener(DecodeCallback listener) {
        this.listener = listener;
    }

    public interface DecodeCallback {
        void onDecode(byte[] buffer, double proportion) throws IOException;
    }

    public static class DecodeResult {
        public String name;
        public int bitRate;
        public int channels;
        public long durationUs;
    }
}
