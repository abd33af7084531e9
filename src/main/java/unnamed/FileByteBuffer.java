/*
 * Keeps the buffer's bytes in a file opened through RandomAccessFile, doing each absolute read or
 * write as a seek of the one shared file pointer followed by the access. Because that pointer is
 * shared state, each file access locks on the file object, so another thread cannot slip a seek in
 * between. Reading starts at index 0 and writing starts at the file's existing length.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;

/**
 ** A byte buffer held in a file.
 */
public class FileByteBuffer extends ByteBufferBase implements Buffer {
    /**
     * Its file pointer is moved by every seek, so this object is also the lock that every file
     * access synchronizes on.
     */
    public final RandomAccessFile file;
    public final FileChannel channel;
    public final int capacityLimit;

    public FileByteBuffer(File file) throws FileNotFoundException {
        super(2, true);
        this.file = new RandomAccessFile(file, "rw");
        this.channel = this.file.getChannel();
        capacityLimit = Integer.MAX_VALUE;
        setReadIndex(0);
        // Starting the write index at the file length makes bytes already on disk count as written
        // content, so new writes go after them.
        setWriteIndex((int) file.length());
    }

    public FileByteBuffer(File file, int maxSize) throws FileNotFoundException {
        super(2, true);
        this.capacityLimit = maxSize;
        this.file = new RandomAccessFile(file, "rw");
        this.channel = this.file.getChannel();
        setReadIndex(0);
        setWriteIndex((int) file.length());
    }

    public FileByteBuffer(File file, int maxSize, int mode) throws FileNotFoundException {
        super(mode, true);
        this.capacityLimit = maxSize;
        // mode 2 is read-write, anything else opens the file read-only
        this.file = new RandomAccessFile(file, mode == 2 ? "rw" : "r");
        this.channel = this.file.getChannel();
        setReadIndex(0);
        setWriteIndex((int) file.length());
    }

    @Override
    public byte[] backingArray() {
        return null;
    }

    @Override
    public byte readByte(int index) {
        synchronized (file) {
            try {
                file.seek(index);
                // Reading at or past the end of the file makes readByte throw EOFException, which
                // reaches the caller wrapped in a RuntimeException.
                return file.readByte();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public byte peek() {
        synchronized (file) {
            try {
                // The seek is skipped when the pointer already sits at readIndex; peek itself
                // never changes readIndex.
                if (readIndex != file.getFilePointer()) {
                    file.seek(readIndex);
                }
                return file.readByte();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void writeByte(int index, byte value) {
        synchronized (file) {
            try {
                file.seek(index);
                file.writeByte(value);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public int capacity() {
        return capacityLimit;
    }

    @Override
    public void clear() {
        try {
            synchronized (file) {
                super.clear();
                // Truncating inside the same lock empties the file on disk together with the state
                // reset by super.clear().
                file.setLength(0);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public int transferTo(WritableByteChannel channel, int position, int amount) throws IOException {
        synchronized (file) {
            // FileChannel.transferTo leaves this channel's position unchanged and may move fewer
            // than amount bytes; the count actually moved is returned.
            return (int) this.channel.transferTo(position, amount, channel);
        }
    }

    @Override
    public int read(int position, byte[] buffer, int offset, int amount) {
        synchronized (file) {
            try {
                file.seek(position);
                // Returns -1 when position is at or past the end of the file.
                return file.read(buffer, offset, amount);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public int write(int index, byte[] buffer, int offset, int length) {
        synchronized (file) {
            try {
                file.seek(index);
                // Writing past the current end grows the file, so length can be returned as given.
                file.write(buffer, offset, length);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return length;
    }
}
