package unnamed;

import java.io.EOFException;

/**
 * A {@link Sink} which immediately consumes and discards anything it receives
 */
public final class NullSink implements Sink {

    /**
     * Skipping the bytes consumes them from the source, so callers see the write as done.
     */
    @Override public void write(@NotNull Buffer2 source, long byteCount) throws EOFException {
        source.skip(byteCount);
    }

    @Override
    public void flush() {
    }

    @NotNull
    @Override
    public Timeout timeout() {
        // Writes never wait on anything, so no deadline applies.
        return Timeout.NONE;
    }

    @Override
    public void close() {
    }

}
