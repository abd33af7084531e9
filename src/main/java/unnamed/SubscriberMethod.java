/*
 * An immutable description of one subscription: event name, event type, ThreadMode, priority and
 * sticky flag. The shorter constructors fill in priority 0 and non-sticky, and the two-argument
 * one also uses ThreadMode.POSTING.
 */
package unnamed;

import org.greenrobot.eventbus.ThreadMode;

public class SubscriberMethod {
    public final String eventName;
    public final ThreadMode threadMode;
    public final Class<?> eventType;
    public final int priority;
    public final boolean sticky;

    public SubscriberMethod(String eventName, Class<?> eventType) {
        this(eventName, eventType, ThreadMode.POSTING, 0, false);
    }

    public SubscriberMethod(String eventName, Class<?> eventType, ThreadMode threadMode) {
        this(eventName, eventType, threadMode, 0, false);
    }

    public SubscriberMethod(String eventName, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        this.eventName = eventName;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.priority = priority;
        this.sticky = sticky;
    }
}
