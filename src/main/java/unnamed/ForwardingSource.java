/*
 * Wraps a ByteSource and passes read, timeout and close straight through to it, so a subclass
 * overrides only the calls it wants to change. The delegate is fixed at construction, and read
 * rejects a null sink before forwarding.
 */
package unnamed;

import java.io.IOException;

/**
 * A source which forwards all calls to a delegate.
 */
public abstract class ForwardingSource implements ByteSource {
  @Nullable2 public final ByteSource delegate;

  public ForwardingSource(@Nullable2 ByteSource delegate) {
    // Null is rejected here, so every forwarded call below can use delegate without its own check.
    ParamChecks.checkNotNull(delegate, "delegate");
    this.delegate = delegate;
  }

  /** {@link ByteSource} that all calls are forwarded to. */
  @Nullable2
  @BinaryName(name = "delegate") public final ByteSource delegate() {
    return delegate;
  }

  @Override public long read(@Nullable2 Buffer2 sink, long byteCount) throws IOException {
    ParamChecks.checkNotNull(sink, "sink");
    return delegate.read(sink, byteCount);
  }

  @Override @Nullable2 public Timeout timeout() {
    return delegate.timeout();
  }

  @Override public void close() throws IOException {
    delegate.close();
  }

  @DeprecationInfo(
      level = DeprecationSeverity.ERROR,
      message =
          "moved to val",
      replaceWith = @Replacement(expression = "delegate", imports = {})
  )
  @Nullable2
  @BinaryName(name = "-deprecated_delegate")
  public final ByteSource _deprecated_delegate() {
    // Returns the same field as delegate(), under a separate binary name.
    return delegate;
  }

  @Override @Nullable2 public String toString() {
    return getClass().getSimpleName() + "(" + delegate + ")";
  }
}
