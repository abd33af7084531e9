/*
 * Holds transport sizing and buffer-type settings, with defaults of a 32 KiB send buffer, a 16 KiB
 * receive buffer, 6 KiB send and receive chunks, a 1 KiB chunk size and byte-array formats
 * throughout. open builds the input and output allocators from the current values through
 * NodeFactory, then calls the superclass open. close only drops the two references. The allocators
 * get the values by argument, so setters called after open take effect at the next open.
 */
package unnamed;

public class TransportConfig extends AbstractRequestLog implements TransportSettings {
    /**
     * 32 * 1024 = 32768 bytes.
     */
    public int sendBufferSize = 32 * 1024;
    public int receiveBufferSize = 16 * 1024;
    public int sendChunkSize = 6 * 1024;
    public int receiveChunkSize = 6 * 1024;
    /**
     * Shared by both allocators as the last argument to NodeFactory.create.
     */
    public int chunkSize = 1024;

    /**
     * The primary format, passed twice to create for the input side.
     */
    public BufferAllocator.BufferType inputFormat = BufferAllocator.BufferType.BYTE_ARRAY;
    /**
     * The alternate format, paired in create with receiveChunkSize.
     */
    public BufferAllocator.BufferType inputFormatAlt = BufferAllocator.BufferType.BYTE_ARRAY;
    public BufferAllocator.BufferType outputFormat = BufferAllocator.BufferType.BYTE_ARRAY;
    public BufferAllocator.BufferType outputFormatAlt = BufferAllocator.BufferType.BYTE_ARRAY;

    /**
     * Null before open and after close.
     */
    public BufferAllocator input;
    public BufferAllocator output;

    @Override
    public BufferAllocator getInput() {
        return this.input;
    }

    @Override
    public void setInput(final BufferAllocator bufferSource) {
        this.input = bufferSource;
    }

    @Override
    public BufferAllocator getOutput() {
        return this.output;
    }

    @Override
    public void setOutput(final BufferAllocator bufferSink) {
        this.output = bufferSink;
    }

    @Override
    public int getSendBufferSize() {
        return this.sendBufferSize;
    }

    @Override
    public void setSendBufferSize(final int size) {
        this.sendBufferSize = size;
    }

    @Override
    public int getSendChunkSize() {
        return this.sendChunkSize;
    }

    @Override
    public void setSendChunkSize(int size) {
        this.sendChunkSize = size;
    }

    @Override
    public int getReceiveBufferSize() {
        return this.receiveBufferSize;
    }

    @Override
    public void setReceiveBufferSize(final int size) {
        this.receiveBufferSize = size;
    }

    @Override
    public int getReceiveChunkSize() {
        return this.receiveChunkSize;
    }

    @Override
    public void setReceiveChunkSize(int size) {
        this.receiveChunkSize = size;
    }

    @Override
    public int getChunkSize() {
        return this.chunkSize;
    }

    @Override
    public void setChunkSize(final int size) {
        this.chunkSize = size;
    }

    @Override
    public BufferAllocator.BufferType getInputFormat() {
        return this.inputFormat;
    }

    public void setInputFormat(final BufferAllocator.BufferType format) {
        this.inputFormat = format;
    }

    @Override
    public BufferAllocator.BufferType getInputFormatAlt() {
        return this.inputFormatAlt;
    }

    public void setInputFormatAlt(final BufferAllocator.BufferType format) {
        this.inputFormatAlt = format;
    }

    @Override
    public BufferAllocator.BufferType getOutputFormat() {
        return this.outputFormat;
    }

    public void setOutputFormat(final BufferAllocator.BufferType format) {
        this.outputFormat = format;
    }

    @Override
    public BufferAllocator.BufferType getOutputFormatAlt() {
        return this.outputFormatAlt;
    }

    public void setOutputFormatAlt(final BufferAllocator.BufferType format) {
        this.outputFormatAlt = format;
    }

    @Override
    public void open() throws Exception {
        // The arguments are the alternate format and chunk size, then the format and buffer size,
        // then the format and shared chunk size. With the defaults this is create(BYTE_ARRAY,
        // 6144, BYTE_ARRAY, 16384, BYTE_ARRAY, 1024).
        this.input = NodeFactory.create(this.inputFormatAlt, this.receiveChunkSize,
                this.inputFormat, receiveBufferSize, this.inputFormat,
                this.getChunkSize());
        // With the defaults this is create(BYTE_ARRAY, 6144, BYTE_ARRAY, 32768, BYTE_ARRAY, 1024).
        // If this throws, input is already set and super.open is never reached.
        this.output = NodeFactory.create(this.outputFormatAlt, this.sendChunkSize,
                this.outputFormat, sendBufferSize, this.outputFormat,
                this.getChunkSize());
        super.open();
    }

    @Override
    public void close() throws Exception {
        // After close, getInput and getOutput return null until open runs again.
        this.input = null;
        this.output = null;
    }

    @Override
    public String toString() {
        // Prints "null/null" before open or after close.
        return this.input + "/" + this.output;
    }
}
