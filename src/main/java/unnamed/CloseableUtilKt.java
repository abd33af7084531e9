/*
 * Runs a block against an AutoCloseable and then closes it, on both the normal and the failing
 * path. use calls the block and then hands the resource to closeFinally, passing the block's
 * exception as the cause when there is one, so that the block's error is not hidden by a close
 * failure.
 */
package unnamed;

public final class CloseableUtilKt {
  
  // Closes the resource; a failure while closing is attached to the given cause when there is one.
  @PublishedForInline
  @SinceVersion(version="1.2")
  public static final void closeFinally(@NullableParam
  java.lang.AutoCloseable $this$closeFinally, @NullableParam
  java.lang.Throwable cause) throws java.lang.Exception {
    // A null resource is skipped, so use accepts a null receiver.
    if ($this$closeFinally != null) {
      if (cause == null) {
        $this$closeFinally.close();
      } else {
        try {
          $this$closeFinally.close();
        } catch (java.lang.Throwable closeException) {
          // The block's exception stays the one thrown, and the close failure is recorded on it as
          // suppressed.
          ExceptionUtils.addSuppressed(cause, closeException);
        }
      }
    }
  }
  
  @InlineOnlyHint
  @SinceVersion(version="1.2")
  public static final <T extends java.lang.AutoCloseable, R extends java.lang.Object>R use(T $this$use, UnaryFunction<? super T, ? extends R> block) throws java.lang.Exception {
    java.lang.Object result;
    try {
      result = block.invoke($this$use);
    } catch (java.lang.Throwable e) {
      try {
        // Rethrowing lets finally close with e as the cause, and e still reaches the caller.
        throw e;
      } finally {
        InlineMarks.beginFinally(1);
        closeFinally($this$use, e);
        InlineMarks.endFinally(1);
      }
    }
    // With no cause, an exception from close propagates to the caller.
    InlineMarks.beginFinally(1);
    closeFinally($this$use, null);
    InlineMarks.endFinally(1);
    return (R) result;
  }
}
