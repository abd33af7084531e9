/*
 * Stream endpoint over in-memory buffers. setInput turns a string into the bytes to read and
 * starts a fresh output buffer, and takeOutput decodes what was written and then empties it; both
 * use the chosen charset, which is UTF-8 by default.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class StringBufferStream extends StreamEndpoint {
    public ByteArrayInputStream input;
    public ByteArrayOutputStream output;
    public String charset;

    public StringBufferStream() {
        this(null);
    }

    public StringBufferStream(final String charset) {
        // The superclass gets nulls here; source and sink are assigned just below, once the
        // buffers exist.
        super(null, null);
        this.charset = "UTF-8";
        this.input = new ByteArrayInputStream(new byte[0]);
        this.output = new ByteArrayOutputStream();
        this.source = this.input;
        this.sink = this.output;
        if (charset != null) {
            this.charset = charset;
        }
    }

    public boolean hasInput() {
        return this.input.available() > 0;
    }

    public void setInput(final String s) {
        try {
            this.input = new ByteArrayInputStream(s.getBytes(this.charset));
            this.source = this.input;
            this.output = new ByteArrayOutputStream();
            this.sink = this.output;
            // Clears the closed and eof flags so the endpoint can be read again after an earlier
            // input ran out; any output not yet taken is dropped.
            super.closed = false;
            super.eof = false;
        } catch (Exception ex) {
            // A null string or an unknown charset ends up here as an IllegalStateException.
            throw new IllegalStateException(ex.toString());
        }
    }

    public String takeOutput() {
        try {
            final String s = new String(this.output.toByteArray(), this.charset);
            this.output.reset();
            return s;
        } catch (Exception ex) {
            throw new IllegalStateException(this.charset) {
                {
                    this.initCause(ex);
                }
            };
        }
    }
}
