package unnamed;

import com.bumptech.glide.util.Util;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * Input stream (backed by another input stream) that gets pooled and reused.
 */
public final class PooledInputStream extends InputStream {
  /** Pool backing instances. */
  @GuardedBy("POOL") public static final Queue<PooledInputStream> POOL = Util.createQueue(0);

  /**
   * Obtains a new stream, preferring to reuse existing instances if possible.
   * @param in The input stream to wrap.
   * @return A new instance that wraps the given input stream.
   */
  public static @NonNull PooledInputStream obtain(@NonNull InputStream in) {
    PooledInputStream instance;
    // The pool is shared across threads, so it is only touched under its own lock. An empty pool
    // gives null, which falls through to a fresh instance.
    synchronized (POOL) {
      instance = POOL.poll();
    }
    if (instance == null) {
      instance = new PooledInputStream();
    }
    instance.setStream(in);
    return instance;
  }

  /** clears the pool of instances */
  public static void clearPool() {
    synchronized (POOL) {
      while (!POOL.isEmpty()) {
        POOL.remove();
      }
    }
  }

  /** Actual stream we wrap. */
  public InputStream wrapped;

  /** I/O error encountered during read operations. */
  public IOException exception;

  /**
   * Recycles the instance to the pool.
   */
  public void recycle() {
    // Both fields are cleared before the instance rejoins the pool, so a later obtain() does not
    // inherit the old stream or a stale error. The wrapped stream is not closed here; the caller
    // still owns it.
    this.exception = null;
    this.wrapped = null;
    synchronized (POOL) {
      POOL.offer(this);
    }
  }

  /**
   * Sets the input stream to wrap.
   * @param in The input stream to wrap.
   */
  public void setStream(@NonNull InputStream in) {
    this.wrapped = in;
  }

  @Override
  public int available() throws IOException {
    return wrapped.available();
  }

  @Override
  public void close() throws IOException {
    wrapped.close();
  }

  /**
   * Retrieves any exception that occurred during read operations.
   * @return The exception or null.
   */
  public @Nullable IOException getException() {
    return exception;
  }

  @Override
  public void mark(int readlimit) {
    wrapped.mark(readlimit);
  }

  @Override
  public boolean markSupported() {
    return wrapped.markSupported();
  }

  @Override
  public int read() throws IOException {
    try {
      return wrapped.read();
    } catch (IOException e) {
      // The failure is kept before rethrowing, so getException() still reports it after a caller
      // has swallowed the exception.
      exception = e;
      throw e;
    }
  }

  @Override
  public synchronized void reset() throws IOException {
    wrapped.reset();
  }

  @Override
  public long skip(long byteCount) throws IOException {
    try {
      return wrapped.skip(byteCount);
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }

  @Override
  public int read(@NonNull byte[] buffer) throws IOException {
    try {
      return wrapped.read(buffer);
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }

  @Override
  public int read(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
    try {
      return wrapped.read(buffer, byteOffset, byteCount);
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }
}
