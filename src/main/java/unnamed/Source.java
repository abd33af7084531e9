package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * Supplies a stream of bytes. Use {@link BufferedSource} for buffered reads.
 */
public interface Source   extends Closeable {
  /**
   * Closes this source and releases the resources it holds.
   */
  @Override
  void close() throws IOException;

  /**
   * Removes at least 1, and up to `byteCount` bytes from this source and appends them to
   * `sink`. Returns the number of bytes read, or -1 if this source is exhausted.
   */
  long read(@NotNull Buffer2 sink,   long byteCount) throws IOException;

  /**
   * Returns the timeout that governs reads from this source.
   */
  @NotNull
  Timeout timeout();
}
