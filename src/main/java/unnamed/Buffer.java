/*
 * Declares the operations of a byte container backed by a byte array. It covers single-byte and
 * range reads and writes at positions, index and limit control, content comparison, string
 * conversion, derived views and copies, and transfer to and from Java I/O streams. Extending
 * Cloneable marks implementations as cloneable but adds no public clone method to the interface.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public interface Buffer extends Cloneable {
    byte[] getArray();

    void setIndex(int i);

    void setByte(int i, byte b);

    byte get();

    Buffer get(int length);

    byte byteAt(int i);

    byte[] toByteArray();

    boolean contentEquals(Buffer other);

    int compareContents(Buffer other);

    String asString(Charset cs);

    Buffer subBuffer(int fromPosition, int toPositionExcl);

    String toString(String name);

    Buffer copyBuffer();

    boolean isEmpty();

    boolean isReadOnly();

    int capacity();

    void put(byte b);

    /**
     * The length parameter comes before the offset, the reverse of the usual array, offset, length
     * order, so callers must pass them in this order.
     */
    int put(byte[] src, int length, int offset);

    int getBytesInto(int bitOffset, byte[] dest, int byteOffset, int length);

    int readBytes(byte[] dest);

    int putBytesAt(int index, byte[] src, int srcOffset, int length);

    byte peek();

    void setReadIndex(int i);

    boolean hasRemaining();

    interface Tag {
    }

    /**
     * Fields declared in an interface are implicitly public, static and final, so these two flags
     * and the three mode values below are shared constants.
     */
    boolean DEFAULT_ENABLED = true;
    boolean DEFAULT_DISABLED = false;

    int MODE_READ = 0;
    int MODE_WRITE = 1;
    int MODE_READ_WRITE = 2;

    Buffer asReadOnly();

    Buffer asImmutable();

    Buffer duplicate();

    Buffer limitTo(int maxSize);

    Buffer compact();

    void discardReadBytes();

    void ensureCapacity(int minWriteCapacity);

    int skip(int numBytes);

    boolean hasArray();

    int getIndex();

    int length();

    void flip();

    int getReadableBytes();

    void reset();

    void clear();

    int getMarkIndex();

    int readPartial(byte[] dest, int destOffset, int length);

    int readFromStream(InputStream input, int max) throws IOException;

    String describe();

    Buffer slice();

    Buffer reverse();

    void writeTo(OutputStream output) throws IOException;

    int getWriteIndex();

    void setLimit(int i);

    int transferTo(int nBytes, Buffer into);
}
