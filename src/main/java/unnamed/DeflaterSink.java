/*
 * Compresses everything written to it with a Deflater and sends the output to a wrapped
 * BufferedSink. write passes each head segment of the source straight to the deflater as input.
 * deflate writes the compressed bytes directly into the sink buffer's tail segments. flush forces
 * pending output out with a sync flush. close finishes the stream, ends the deflater and closes
 * the sink, then rethrows the first failure.
 */
package unnamed;

import java.io.IOException;
import java.util.zip.Deflater;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

/**
 * A {@link Sink} that uses DEFLATE to compress data written to another sink.
 */
public final class DeflaterSink implements Sink {
    /**
     * This is the output destination: deflate writes compressed bytes straight into its buffer
     * rather than into a separate array.
     */
    public final BufferedSink sink;
    public final Deflater deflater;
    /**
     * close sets this even when a step fails, so a second close returns at once.
     */
    public boolean closed;

    public DeflaterSink(@Nullable2 BufferedSink sink, @Nullable2 Deflater deflater) {
        ArgChecks.checkParameterIsNotNull(sink, "sink");
        ArgChecks.checkParameterIsNotNull(deflater, "deflater");
        this.sink = sink;
        this.deflater = deflater;
    }

    /**
     * Wraps a plain sink with Okio.buffer so that deflate can reach a buffer and its segments.
     */
    public DeflaterSink(@Nullable2 Sink sink, @Nullable2 Deflater deflater) {
        this(Okio.buffer(sink), deflater);
    }

    @IgnoreJRERequirement
    private void deflate(boolean syncFlush) {
        try {
            Buffer2 buffer = sink.getBuffer();
            // The loop keeps deflating until a call yields nothing and the deflater asks for more
            // input. A zero result while the deflater still holds work loops again.
            while (true) {
                // writableSegment(1) returns a tail segment with at least one free byte, and the
                // deflater fills it from s.limit up to the segment end.
                Segment s = buffer.writableSegment(1);

                // 8192 is the segment size.
                int deflated;
                if (syncFlush) {
                    // SYNC_FLUSH pushes out all pending compressed data so that flush has
                    // something to pass on, whereas the plain call may hold bytes back.
                    deflated =
                            deflater.deflate(s.data, s.limit, 8192 - s.limit, Deflater.SYNC_FLUSH);
                } else {
                    deflated = deflater.deflate(s.data, s.limit, 8192 - s.limit);
                }

                if (deflated > 0) {
                    // Bytes written into the segment must also be added to the buffer's size.
                    // After that, full segments go to the underlying sink and the partial tail
                    // stays behind.
                    s.limit += deflated;
                    buffer.setSize(buffer.size() + deflated);
                    sink.emitCompleteSegments();
                } else if (deflater.needsInput()) {
                    // If this pass added nothing to the tail segment, the segment is popped and
                    // recycled so the buffer keeps no empty segment.
                    if (s.pos == s.limit) {
                        buffer.head = s.pop();
                        SegmentPool.INSTANCE.recycle(s);
                    }
                    return;
                }
            }
        } catch (Throwable e) {
            // Rethrows checked exceptions unchanged, even though deflate declares none.
            throw DeflaterSink.<RuntimeException>sneakyThrow(e);
        }
    }

    @Override
    public void write(@Nullable2 Buffer2 source, long byteCount) throws IOException {
        ArgChecks.checkParameterIsNotNull(source, "source");
        Util.checkOffsetAndCount(source.size(), 0, byteCount);
        while (byteCount > 0) {
            // Share bytes from the head segment of 'source' with the deflater.
            Segment head = source.head;
            if (head == null) ArgChecks.throwNpe();
            // Works on one head segment at a time. For example, byteCount 10000 with 8192 readable
            // bytes in head deflates 8192 now and 1808 on the next pass.
            int toDeflate = (int) Math.min(byteCount, head.limit - head.pos);
            // setInput shares the segment's array instead of copying it. The segment can be
            // consumed afterwards because deflate(false) returns only once the deflater needs more
            // input.
            deflater.setInput(head.data, head.pos, toDeflate);

            // Deflate those bytes into sink.
            deflate(false);

            // Mark those bytes as read.
            source.setSize(source.size() - toDeflate);
            head.pos += toDeflate;
            // A fully read segment is unlinked from the source and returned to the pool.
            if (head.pos == head.limit) {
                source.head = head.pop();
                SegmentPool.INSTANCE.recycle(head);
            }

            byteCount -= toDeflate;
        }
    }

    @Override public void flush() throws IOException {
        // The sync flush comes first so the compressed data is already in the sink's buffer when
        // sink.flush runs.
        deflate(true);
        sink.flush();
    }

    /**
     * finish marks the end of input, so the deflate pass that follows writes out all remaining
     * output.
     */
    public final void finishDeflate() {
        deflater.finish();
        deflate(false);
    }

    @Override public void close() throws IOException {
        if (closed) return;

        // Emit deflated data to the underlying sink. If this fails, we still need
        // to close the deflater and the sink; otherwise we risk leaking resources.
        Throwable thrown = null;
        // The steps run in this order: finish output, end the deflater, close the sink. Each step
        // runs even if an earlier one threw, and only the first error is kept.
        try {
            finishDeflate();
        } catch (Throwable e) {
            thrown = e;
        }

        try {
            deflater.end();
        } catch (Throwable e) {
            if (thrown == null) thrown = e;
        }

        try {
            sink.close();
        } catch (Throwable e) {
            if (thrown == null) thrown = e;
        }

        closed = true;

        // The first failure is rethrown only after closed is set, so a retry does not repeat the
        // steps.
        if (thrown != null) throw DeflaterSink.<RuntimeException>sneakyThrow(thrown);
    }

    @Override
    public @Nullable2 Timeout timeout() {
        return sink.timeout();
    }

    @Override
    public @Nullable2 String toString() {
        return "DeflaterSink(" + sink + ")";
    }

    // Rethrows any throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed. The
        // return type only lets callers write "throw"; the method never returns.
        throw (T) thrown;
    }
}
