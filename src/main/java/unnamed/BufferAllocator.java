package unnamed;

/**
 * Source of Buffer objects by size or by a default size, with a way to hand them back when done.
 */
public interface BufferAllocator
{
    /**
     * Buffer allocation types.
     */
    public static enum BufferType
    {
        BYTE_ARRAY,

        DIRECT,

        INDIRECT
    }

    /**
     * Allocates a buffer of the given size.
     *
     * @param size the requested Buffer capacity
     */
    public Buffer allocate(int size);

    /**
     * Get a buffer for general purpose use.
     */
    public Buffer allocateDefault();

    /**
     * Hand a buffer back to this allocator.
     *
     * @param buffer a buffer that is no longer in use
     */
    public void release(Buffer buffer);
    
    /**
     * Returns the allocator's current buffer; this interface does not say when that changes.
     */
    public Buffer getCurrent();
}
