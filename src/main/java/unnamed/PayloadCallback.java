/*
 * Listener typed to receive Payload messages, which arrive through onPayload.
 */
package unnamed;

public interface PayloadCallback<PAYLOAD> extends MessageListener<Payload<PAYLOAD>> {
    void onPayload(Payload<PAYLOAD> payload);
}
