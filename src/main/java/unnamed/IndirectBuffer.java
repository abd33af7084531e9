/*
 * Exposes a heap byte array both as a ByteArrayBody and as a ByteBuffer through BufferSource. It
 * either allocates a fresh array of the given size, or adopts the backing array of an existing
 * non-direct buffer.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class IndirectBuffer extends ByteArrayBody implements BufferSource {
    public final ByteBuffer byteBuffer;

    public IndirectBuffer(final int size) {
        super(size, 2, false);
        this.byteBuffer = ByteBuffer.wrap(this.bytes);
        ((Buffer) this.byteBuffer).position(0);
        ((Buffer) this.byteBuffer).limit(this.byteBuffer.capacity());
    }

    public IndirectBuffer(ByteBuffer byteBuffer, boolean readOnly) {
        super(byteBuffer.array(), 0, 0, readOnly ? 0 : 2, false);
        if (byteBuffer.isDirect()) {
            throw new IllegalArgumentException();
        }
        this.byteBuffer = byteBuffer;
        // The caller's position and limit are copied into this body first. The wrapped buffer is
        // then reset to span its whole capacity, so the body's fields, not the buffer, mark the
        // valid region.
        this.position = byteBuffer.position();
        this.limit = byteBuffer.limit();

        ((Buffer) byteBuffer).position(0);
        ((Buffer) byteBuffer).limit(byteBuffer.capacity());
    }

    @Override
    public ByteBuffer getBuffer() {
        return this.byteBuffer;
    }

    @Override
    public boolean isReady() {
        // Always reports not ready.
        return false;
    }
}
