package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * Limits the rate at which bytes pass through wrapped sinks and sources.
 *
 * ByteThrottle is thread safe.
 */
public final class ByteThrottle {
    /** Rate used to convert between byte counts and nanoseconds; zero disables throttling. */
    public long periodNanos;

    /** Byte count a caller waits for when fewer bytes are available. */
    public long maxByteCount;

    /** Most bytes that can be claimed without waiting. */
    public long bucketByteCount;

    /** Time up to which transfers are already allotted. */
    public long allocatedUntilNanos;

    /**
     * periodNanos starts at 0, so nothing is throttled until a rate is configured; the defaults
     * are 8 KiB per minimum grant and 256 KiB per bucket.
     */
    public ByteThrottle(long allocatedUntilNanos) {
        this.allocatedUntilNanos = allocatedUntilNanos;

        this.maxByteCount = 8L * 1024L;

        this.bucketByteCount = 256 * 1024;
    }

    /**
     * Starts allotting from the current {@link System#nanoTime()}.
     */
    public ByteThrottle() {
        this(System.nanoTime());
    }

    /**
     * Sets {@link #periodNanos}, keeping both byte counts.
     */
    @Overloads
    public void setPeriodNanos(long periodNanos) {
        configure(periodNanos, maxByteCount, bucketByteCount);
    }

    /**
     * Sets {@link #periodNanos} and {@link #maxByteCount}, keeping {@link #bucketByteCount}.
     */
    @Overloads
    public void setPeriodAndByteCount(long periodNanos, long maxByteCount) {
        configure(periodNanos, maxByteCount, this.bucketByteCount);
    }

    /**
     * Sets the bandwidth parameters.
     *
     * @param bucketByteCount must be at least [maxByteCount].
     */
    @Overloads
    public synchronized void configure(long periodNanos, long maxByteCount, long bucketByteCount) {
        {
            // 0 is allowed and turns throttling off; bucketByteCount must be at least
            // maxByteCount.
            if (!(periodNanos >= 0)) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
        }
        if (!(maxByteCount > 0)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        if (!(bucketByteCount >= maxByteCount)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }

        this.periodNanos = periodNanos;
        this.maxByteCount = maxByteCount;
        this.bucketByteCount = bucketByteCount;
        // Wakes threads waiting in takeBytes so they recompute with the new values.
        notifyAll();
    }

    /** Returns a {@link Sink} that is subject to this throttle. */
    public Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {

            @Override public void write(Buffer2 source, long byteCount) throws IOException {
                // takeBytes may grant fewer bytes than asked, so the write goes out in several
                // chunks.
                while (byteCount > 0L) {
                    try {
                        long toWrite = takeBytes(byteCount);
                        super.write(source, toWrite);
                        byteCount -= toWrite;
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        throw new InterruptedIOException("interrupted");
                    }
                }
            }
        };
    }

    /** Returns a {@link Source} that is subject to this throttle. */
    public Source wrapSource(Source source) {
        return new ForwardingSource(source) {

            @Override public long read(Buffer2 sink, long byteCount) throws IOException {
                try {
                    // The read is capped at the granted count, which may be less than byteCount.
                    return super.read(sink, takeBytes(byteCount));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new InterruptedIOException("interrupted");
                }
            }
        };
    }

    /**
     * Returns the number of bytes that the caller is allowed to transfer. The
     * call will block until at least one byte is available.
     */
    public long takeBytes(long byteCount) throws InterruptedException {
        long j;

        if (!(byteCount > 0)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }

        synchronized (this) {
            while (true) {
                long now = System.nanoTime();
                j = claimBytes(now, byteCount);
                if (j >= 0L) {
                    break;
                }
                // wait releases the lock; a configure call can wake it early, and the loop then
                // recomputes.
                waitNanos(-j);
            }
        }
        return j;
    }

    /**
     * Returns the number of bytes the caller may transfer now, or the negated
     * number of nanoseconds to wait before trying again.
     */
    public long claimBytes(long now, long byteCount) {
        // periodNanos acts as bytes per second here: with 1000, 500 bytes take 500_000_000 ns.
        if (periodNanos == 0L) {
            return byteCount;
        }

        // Time already allotted ahead of now uses up bucket space. Example: at 1_048_576 per
        // second with 0.1 s allotted, about 104_857 bytes are used, leaving 262_144 - 104_857 =
        // 157_287.
        long waitNanos = Math.max(this.allocatedUntilNanos - now, 0L);
        long totalByteCount = this.bucketByteCount - nanosToByteCount(waitNanos);

        if (totalByteCount >= byteCount) {
            long transferNanos = byteCountToNanos(byteCount);
            this.allocatedUntilNanos = now + waitNanos + transferNanos;
            return byteCount;

        } else if (totalByteCount >= this.maxByteCount) {
            long transferNanos = byteCountToNanos(this.bucketByteCount);
            this.allocatedUntilNanos = now + transferNanos;
            return totalByteCount;

        } else {
            long progressBytes = Math.min(this.maxByteCount, byteCount);
            long progressNanos = waitNanos + byteCountToNanos(progressBytes - this.bucketByteCount);

            if (progressNanos == 0L) {
                long transferNanos = byteCountToNanos(this.bucketByteCount);
                this.allocatedUntilNanos = now + transferNanos;
                return progressBytes;

            } else {
                // A negative result is the number of nanoseconds to wait before asking again.
                return -progressNanos;
            }
        }
    }


    /**
     * byteCount must stay below about 9.2e9, or the multiplication overflows a long.
     */
    private long byteCountToNanos(long byteCount) {
        return byteCount * 1_000_000_000 / periodNanos;
    }

    private long nanosToByteCount(long nanos) {
        return nanos * periodNanos / 1_000_000_000;
    }

    private void waitNanos(long nanos) throws InterruptedException {
        // Splits into whole milliseconds plus the rest: 2_500_000 ns becomes 2 ms and 500_000 ns.
        long millis = nanos / 1_000_000;
        wait(millis, (int) (nanos - 1_000_000 * millis));
    }

}
