/*
 * Hands out two preallocated buffers under one lock, tracking each with an in-use flag, and falls
 * back to a fresh unpooled ByteArrayBody when neither fits or both are taken. allocateDefault
 * prefers bufferA and getCurrent prefers bufferB, and each borrows the other only when both exist
 * with equal capacity. release clears a buffer and frees its flag by identity, so unpooled buffers
 * are cleared but never tracked.
 */
package unnamed;

public class DualBufferPool implements BufferAllocator {

    public final Buffer bufferA;
    public final Buffer bufferB;

    public boolean aInUse;
    public boolean bInUse;


    public DualBufferPool(Buffer a, Buffer b) {
        this.bufferA = a;
        this.bufferB = b;
    }

    @Override
    public Buffer allocate(int size) {
        synchronized (this) {
            // Routes by exact capacity: with A at 1024 and B at 2048, a request for 2048 goes to
            // getCurrent and one for 512 returns null.
            if (bufferA != null && bufferA.capacity() == size) {
                return allocateDefault();
            } else if (bufferB != null && bufferB.capacity() == size) {
                return getCurrent();
            } else {
                return null;
            }
        }
    }

    @Override
    public Buffer allocateDefault() {
        synchronized (this) {
            if (bufferA != null && !aInUse) {
                aInUse = true;
                return bufferA;
            } else if (bufferB != null && bufferA != null
                    && bufferA.capacity() == bufferB.capacity()
                    && !bInUse) {
                bInUse = true;
                return bufferB;
            } else {
                // No pooled buffer is available
                if (bufferA != null) {
                    // Just return a newly allocated, non-pooled buffer of the right
                    // size.
                    return new ByteArrayBody(bufferA.capacity());
                } else {
                    // Without bufferA there is no capacity to copy, so a 4096-byte buffer is made.
                    return new ByteArrayBody(4096);
                }
            }
        }
    }

    @Override
    public void release(Buffer buffer) {
        synchronized (this) {
            // Clearing happens for any buffer passed in, before the identity checks.
            buffer.clear();
            if (buffer == bufferA) {
                aInUse = false;
            }
            if (buffer == bufferB) {
                bInUse = false;
            }
        }
    }

    @Override
    public Buffer getCurrent() {
        synchronized (this) {
            if (bufferB != null && !bInUse) {
                bInUse = true;
                return bufferB;
            } else if (bufferB != null && bufferA != null
                    && bufferA.capacity() == bufferB.capacity()
                    && !aInUse) {
                aInUse = true;
                return bufferA;
            } else {
                if (bufferB != null) {
                    // Just return a newly allocated, non-pooled buffer of the right
                    // size.
                    return new ByteArrayBody(bufferB.capacity());
                } else {
                    return new ByteArrayBody(4096);
                }
            }
        }
    }
}
