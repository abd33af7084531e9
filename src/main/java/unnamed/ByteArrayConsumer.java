/*
 * Callback that receives a whole byte array in one accept call.
 */
package unnamed;

public interface ByteArrayConsumer {
    void accept(byte[] bytes);
}
