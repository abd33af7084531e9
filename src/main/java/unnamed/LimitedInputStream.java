/*
 * Wraps a stream so that, after mark, reads and skips stop once the mark's read limit is used up,
 * while reset lifts the cap again. remaining holds the bytes still allowed, with NO_LIMIT meaning
 * uncapped. clampToRemaining shrinks each request to that count, and consume subtracts what the
 * underlying stream actually delivered.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 * A wrapper class for an inputstream.  The purpose is to be able to specifically limit the number of
 * bytes that can be read without regard to the length of the underlying stream
 */
public class LimitedInputStream extends FilterInputStream {
  public static final int END_OF_STREAM = -1;
  public static final int NO_LIMIT = Integer.MIN_VALUE;
  public int remaining = NO_LIMIT;

  public LimitedInputStream(@NonNull InputStream in) {
    super(in);
  }

  private long clampToRemaining(long requestedBytes) {
    if (remaining == 0) {
      return END_OF_STREAM;
    }
    return remaining == NO_LIMIT ? requestedBytes : Math.min(remaining, requestedBytes);
  }

  private void consume(long bytesConsumed) {
    if (remaining == NO_LIMIT || bytesConsumed == END_OF_STREAM) {
      return;
    }
    remaining -= bytesConsumed;
  }

  @Override
  public int available() throws IOException {
    return remaining == NO_LIMIT ? super.available() : Math.min(remaining, super.available());
  }

  @Override
  public synchronized void mark(int readLimit) {
    super.mark(readLimit);
    // The mark limit doubles as the cap: after mark(10), at most 10 bytes get through before read
    // returns -1.
    remaining = readLimit;
  }

  @Override
  public int read() throws IOException {
    if (clampToRemaining(1) == END_OF_STREAM) {
      return END_OF_STREAM;
    }
    int result = super.read();
    consume(1);
    return result;
  }

  @Override
  public synchronized void reset() throws IOException {
    super.reset();
    remaining = NO_LIMIT;
  }

  @Override
  public long skip(long byteCount) throws IOException {
    long numToSkip = clampToRemaining(byteCount);
    if (numToSkip == END_OF_STREAM) {
      return 0;
    }
    long numSkipped = super.skip(numToSkip);
    consume(numSkipped);
    return numSkipped;
  }

  @Override
  public int read(@NonNull byte[] b, int off, int len) throws IOException {
    // With remaining at 4 and len at 10, only 4 bytes are requested. When remaining is 0, the
    // clamp yields -1 and the underlying stream is not touched.
    int numToRead = (int) clampToRemaining(len);
    if (numToRead == END_OF_STREAM) {
      return END_OF_STREAM;
    }
    int numRead = super.read(b, off, numToRead);
    consume(numRead);
    return numRead;
  }
}
