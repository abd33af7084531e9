package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * Adapts a Writer to the OutputStream API by decoding each byte array into a String. close and
 * flush are passed straight to the wrapped writer.
 */
public class WriterOutputStream extends OutputStream {
    public final Writer writer;
    public final String charsetName;
    /**
     * One-byte scratch array reused by write(int). It is shared state, which is why that method is
     * synchronized.
     */
    public final byte[] buffer = new byte[1];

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
        this.writer.close();
    }

    @Override
    public void flush() throws IOException {
        this.writer.flush();
    }

    @Override
    public synchronized void write(int codepoint) throws IOException {
        // Only the low 8 bits of the int are kept, as the OutputStream contract requires.
        this.buffer[0] = (byte) codepoint;
        this.write(this.buffer);
    }

    @Override
    public void write(byte[] byteArray) throws IOException {
        // A null charsetName means the platform default charset is used for decoding.
        if (this.charsetName == null) {
            // Each call is decoded on its own, so a multi-byte character split across two writes
            // is not joined back together.
            this.writer.write(new String(byteArray));
        } else {
            this.writer.write(new String(byteArray, this.charsetName));
        }

    }

    @Override
    public void write(byte[] byteArray, int offset, int length) throws IOException {
        if (this.charsetName == null) {
            this.writer.write(new String(byteArray, offset, length));
        } else {
            this.writer.write(new String(byteArray, offset, length, this.charsetName));
        }

    }
}
