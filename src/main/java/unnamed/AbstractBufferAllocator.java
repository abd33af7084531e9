/*
 * Chooses the concrete Buffer class and capacity for three kinds of buffer from BufferType values
 * fixed at construction: fixed-size small buffers, fixed-size large buffers and caller-sized
 * buffers. newSmall, newLarge and newWithCapacity create buffers of the configured class.
 * matchesSmall and matchesLarge report whether a given buffer has both the configured capacity and
 * the configured class, so a subclass can tell whether a buffer fits one of its fixed sizes.
 */
package unnamed;

public abstract class AbstractBufferAllocator implements BufferAllocator {

    public final BufferType smallType;

    public final int smallCapacity;

    public final BufferType largeType;

    public final int largeCapacity;

    public final BufferType dynamicType;

    public AbstractBufferAllocator(BufferType smallType, int smallCapacity,
                                      BufferType largeType, int largeCapacity, BufferType dynamicType) {
        this.smallType = smallType;
        this.smallCapacity = smallCapacity;
        this.largeType = largeType;
        this.largeCapacity = largeCapacity;
        this.dynamicType = dynamicType;
    }

    public int getLargeCapacity() {
        return largeCapacity;
    }

    public int getSmallCapacity() {
        return smallCapacity;
    }

    /**
     * Capacity is checked first, so a buffer of the right class but another size is rejected.
     * BYTE_ARRAY excludes IndirectBuffer, so an IndirectBuffer that is also a ByteArrayBody does
     * not count as a byte-array buffer.
     */
    public final boolean matchesLarge(Buffer buf) {
        if (buf.capacity() != largeCapacity) {
            return false;
        }
        switch (largeType) {
            case BYTE_ARRAY:
                return buf instanceof ByteArrayBody && !(buf instanceof IndirectBuffer);
            case INDIRECT:
                return buf instanceof IndirectBuffer;
            case DIRECT:
                return buf instanceof DirectBuffer;
        }
        // Reached only for a type that none of the cases covers.
        return false;
    }

    public final boolean matchesSmall(Buffer buf) {
        if (buf.capacity() != smallCapacity) {
            return false;
        }
        switch (smallType) {
            case BYTE_ARRAY:
                return buf instanceof ByteArrayBody && !(buf instanceof IndirectBuffer);
            case INDIRECT:
                return buf instanceof IndirectBuffer;
            case DIRECT:
                return buf instanceof DirectBuffer;
        }
        return false;
    }

    public final Buffer newLarge() {
        switch (largeType) {
            case BYTE_ARRAY:
                return new ByteArrayBody(largeCapacity);
            case INDIRECT:
                return new IndirectBuffer(largeCapacity);
            case DIRECT:
                return new DirectBuffer(largeCapacity);
        }
        // Reached only when largeType matches no case; a null type fails earlier, with a
        // NullPointerException from the switch.
        throw new IllegalStateException();
    }

    public final Buffer newSmall() {
        switch (smallType) {
            case BYTE_ARRAY:
                return new ByteArrayBody(smallCapacity);
            case INDIRECT:
                return new IndirectBuffer(smallCapacity);
            case DIRECT:
                return new DirectBuffer(smallCapacity);
        }
        throw new IllegalStateException();
    }

    /**
     * Unlike the fixed kinds, the size comes from the caller and is not checked here.
     */
    public final Buffer newWithCapacity(int size) {
        switch (dynamicType) {
            case BYTE_ARRAY:
                return new ByteArrayBody(size);
            case INDIRECT:
                return new IndirectBuffer(size);
            case DIRECT:
                return new DirectBuffer(size);
        }
        throw new IllegalStateException();
    }

    @Override
    public String toString() {
        // For a subclass named Pool with capacities 512 and 8192, this yields "Pool [512,8192]".
        return String.format("%s [%d,%d]", getClass().getSimpleName(), smallCapacity,
                largeCapacity);
    }
}
