/*
 * Servlet input stream that reads a request's body from the buffer its session keeps under the
 * request id, and reports availability from the session.
 */
package unnamed;

import java.io.IOException;

import javax.servlet.ServletInputStream;

public class RequestInputStream extends ServletInputStream {
    public final WebRequest request;
    public final Session session;

    public RequestInputStream(WebRequest request) {
        this.request = request;
        this.session = (Session) request.getSession();
    }

    @Override
    public int available() throws IOException {
        return session.available();
    }

    @Override
    public int read() throws IOException {
        byte[] output = new byte[1];
        // The byte is masked to 0..255 so a 0xFF byte is not mistaken for the -1 end marker.
        return read(output, 0, 1) < 0 ? -1 : output[0] & 0xFF;
    }

    @Override
    public int read(byte[] output, int beginIndex, int len) throws IOException {
        Buffer readableBuffer = session.getBuffer(request.getId());
        int n;
        // With no buffer, an open request gives -1, while a closed one throws
        // EndOfStreamException.
        if (readableBuffer != null) {
            n = readableBuffer.readPartial(output, beginIndex, len);
        } else {
            if (request.isClosed()) {
                throw new EndOfStreamException("early EOF");
            }
            n = -1;
        }
        return n;
    }
}
