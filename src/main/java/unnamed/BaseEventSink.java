/*
 * Extends Lifecycle with a nested callback that receives one boolean result.
 */
package unnamed;

public interface BaseEventSink extends Lifecycle
{
    public interface BooleanCallback
    {
        void onResult(boolean p0);
    }
}
