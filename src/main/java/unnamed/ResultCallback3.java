/*
 * Declares one callback delivering a SubscriberRef together with an untyped result object.
 */
package unnamed;

public interface ResultCallback3 {
    public void onResult(SubscriberRef subscriberRef, Object object);
}
