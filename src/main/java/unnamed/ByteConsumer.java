/*
 * Single-method callback that takes a byte array; usable as a lambda target.
 */
package unnamed;

public interface ByteConsumer
    {
        void accept( byte[] buf );
    }
