/*
 * An immutable event that holds only the id of the order whose invoice was saved.
 */
package unnamed;

/**
 * Posted on the EventBus once an invoice application was saved, so the order list reloads.
 */
public class InvoiceSubmitEvent {
    public final long orderId;

    public InvoiceSubmitEvent(long orderId) {
        this.orderId = orderId;
    }
}
