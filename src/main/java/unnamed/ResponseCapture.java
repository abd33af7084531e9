/*
 * Records the response status code and, when asked at construction, each request header buffer
 * pair, before handing every event on to JsonWriter. The getters are guarded by the superclass's
 * getStatus(): headers need a status of at least 6, the code at least 5, otherwise
 * IllegalStateException is thrown.
 */
package unnamed;

import java.io.IOException;

public class ResponseCapture extends JsonWriter {
    public final AudioChunk headers;
    public volatile int statusCode;

    public ResponseCapture(boolean saveRequestHeaders) {
        // Without header saving this stays null, and getHeaders returns null once the status check
        // passes.
        this.headers = saveRequestHeaders ? new AudioChunk() : null;
    }

    @Override
    public synchronized void onRequestHeaders(Buffer buffer, Buffer oldValue) throws IOException {
        if (this.headers != null) {
            this.headers.add(buffer, oldValue.compact());
        }
        super.onRequestHeaders(buffer, oldValue);
    }

    @Override
    public synchronized void onResponseStatus(Buffer buffer, int newValue, Buffer outBuf) throws IOException {
        this.statusCode = newValue;
        super.onResponseStatus(buffer, newValue, outBuf);
    }

    public synchronized AudioChunk getHeaders() {
        if (getStatus() < 6) {
            throw new IllegalStateException("Headers not completely received yet");
        }
        return this.headers;
    }

    public synchronized int getStatusCode() {
        if (getStatus() < 5) {
            throw new IllegalStateException("Response not received yet");
        }
        return this.statusCode;
    }
}
