/*
 * Static helpers: one returns a new NullSink, the others wrap a sink or source in RealBufferedSink
 * or RealBufferedSource after checking the receiver is not null.
 */
package unnamed;

public final class OkioExtensionsKt {
    @Nullable2
    @JvmName(name = "blackhole")
    public static final Sink blackhole() {
        return new NullSink();
    }

    @Nullable2
    public static final BufferedSink bufferSink(@Nullable2 Sink receiver$0) {
        ArgChecks.checkNotNull(receiver$0, "$this$buffer");
        return new RealBufferedSink(receiver$0);
    }

    @Nullable2
    public static final BufferedSource bufferSource(@Nullable2 Source receiver$0) {
        ArgChecks.checkNotNull(receiver$0, "$this$buffer");
        return new RealBufferedSource(receiver$0);
    }
}
