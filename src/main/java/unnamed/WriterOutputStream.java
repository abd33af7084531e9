/*
 * Every form of write ends in decode. decode builds a decoder for the named or default charset on
 * first use, set to replace malformed or unmappable input, and writes the decoded text to the
 * writer on each call. Bytes of an unfinished multi-byte character wait in pending until the next
 * call. Only close passes endOfInput, which flushes the decoder and drops it.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * Adapts a Writer to the OutputStream API by decoding the written bytes into characters. flush is
 * passed straight to the wrapped writer; close first ends the decoding, then closes the writer.
 */
public class WriterOutputStream extends OutputStream {
    public final Writer writer;
    public final String charsetName;
    /**
     * One-byte scratch array reused by write(int), which is synchronized so calls do not overwrite
     * each other's byte.
     */
    public final byte[] buffer = new byte[1];
    private CharsetDecoder decoder;
    /**
     * Leftover bytes from the previous decode, placed ahead of the next input.
     */
    private byte[] pending = new byte[0];

    public WriterOutputStream(Writer writer) {
        this.writer = writer;
        this.charsetName = null;
    }

    public WriterOutputStream(Writer writer, String charsetName) {
        this.writer = writer;
        this.charsetName = charsetName;
    }

    @Override
    public void close() throws IOException {
        synchronized (this) {
            // No final flush is needed when nothing was written or the decoder was already flushed
            // and dropped.
            if (this.decoder != null) {
                this.decode(new byte[0], 0, 0, true);
            }
        }
        this.writer.close();
    }

    @Override
    public void flush() throws IOException {
        this.writer.flush();
    }

    @Override
    public synchronized void write(int codepoint) throws IOException {
        // Only the low eight bits are kept, as OutputStream requires; for example, 0x1C3 becomes
        // 0xC3.
        this.buffer[0] = (byte) codepoint;
        this.write(this.buffer);
    }

    @Override
    public void write(byte[] byteArray) throws IOException {
        this.decode(byteArray, 0, byteArray.length, false);
    }

    @Override
    public void write(byte[] byteArray, int offset, int length) throws IOException {
        this.decode(byteArray, offset, length, false);
    }

    private synchronized void decode(byte[] byteArray, int offset, int length, boolean endOfInput) throws IOException {
        if (this.decoder == null) {
            Charset charset;
            try {
                // A bad charset name is reported as UnsupportedEncodingException on the first
                // write, not in the constructor.
                charset = this.charsetName == null ? Charset.defaultCharset() : Charset.forName(this.charsetName);
            } catch (IllegalArgumentException e) {
                throw new UnsupportedEncodingException(this.charsetName);
            }
            this.decoder = charset.newDecoder().onMalformedInput(CodingErrorAction.REPLACE)
                    .onUnmappableCharacter(CodingErrorAction.REPLACE);
        }
        // Example in UTF-8: writing C3 alone emits nothing and leaves C3 pending; writing A9 next
        // forms C3 A9 and emits é.
        ByteBuffer in = ByteBuffer.allocate(this.pending.length + length);
        in.put(this.pending).put(byteArray, offset, length);
        in.flip();
        // Output gets the input size plus 16 chars; when decoding still fills it, the overflow
        // loop writes it out and carries on.
        CharBuffer out = CharBuffer.allocate(in.remaining() + 16);
        while (this.decoder.decode(in, out, endOfInput).isOverflow()) {
            this.writeChars(out);
        }
        if (endOfInput) {
            while (this.decoder.flush(out).isOverflow()) {
                this.writeChars(out);
            }
            // A flushed decoder takes no more input, so a second close finds none.
            this.decoder = null;
        }
        this.writeChars(out);
        // Bytes of an incomplete character are kept and joined with the next write.
        this.pending = new byte[in.remaining()];
        in.get(this.pending);
    }

    private void writeChars(CharBuffer out) throws IOException {
        out.flip();
        // flip limits the buffer to the chars just decoded; clear then readies it for reuse.
        this.writer.write(out.toString());
        out.clear();
    }
}
