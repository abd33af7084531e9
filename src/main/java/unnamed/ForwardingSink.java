/*
 * Wraps another Sink and sends write, flush, timeout and close straight to it, so a subclass
 * overrides only the calls it needs to intercept. The wrapped sink is set once in the constructor
 * and never replaced.
 */
package unnamed;

import java.io.IOException;

/** A {@link Sink} which forwards calls to another. */
public abstract class ForwardingSink implements Sink {

  @Nullable2
  public final Sink delegate;

  public ForwardingSink(@Nullable2 Sink delegate) {
    ArgChecks.checkNotNull(delegate, "delegate");
    this.delegate = delegate;
  }

  /**
   * This accessor sits next to delegate() under a different JVM name so both can exist at once,
   * and both return the same field.
   */
  @KDeprecated(level = KDeprecationLevel.ERROR, message = "moved to val", replaceWith = @KReplaceWith(expression = "delegate", imports = {}))
  @Nullable2
  @KJvmName(name = "-deprecated_delegate")
  public final Sink _deprecated_delegate() {
    return delegate;
  }

  @Nullable2
  @KJvmName(name = "delegate")
  public final Sink delegate() {
    return delegate;
  }

  @Override public void write(@Nullable2 Buffer2 source, long byteCount) throws IOException {
    ArgChecks.checkNotNull(source, "source");
    delegate.write(source, byteCount);
  }

  @Override public void flush() throws IOException {
    delegate.flush();
  }

  @Override @Nullable2 public Timeout timeout() {
    return delegate.timeout();
  }

  @Override public void close() throws IOException {
    delegate.close();
  }

  @Override
  @Nullable2
  public String toString() {
    // Prints the runtime subclass name rather than ForwardingSink, followed by the delegate's own
    // toString, giving output of the form Name(delegate).
    return getClass().getSimpleName() + "(" + delegate + ")";
  }

}
