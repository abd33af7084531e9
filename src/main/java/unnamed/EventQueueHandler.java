/*
 * Delivers posted events on the looper's thread in batches. onResult wraps the subscriber and
 * value in a PendingPost, appends it to the queue and sends a handler message if none is pending.
 * handleMessage then drains the queue through eventBus.l until it is empty or
 * maxMillisInsideHandleMessage has passed, in which case it sends itself another message and
 * returns so the looper can run other work. The scheduled flag keeps onResult from sending a
 * second message while one is outstanding.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public class EventQueueHandler extends Handler implements ResultCallback3 {

    public final EventBus eventBus;
    public final PendingPostQueue queue;
    public final int maxMillisInsideHandleMessage;

    public boolean scheduled;

    public EventQueueHandler(EventBus listener, Looper looper, int maxMillisInsideHandleMessage) {
        super(looper);
        eventBus = listener;
        this.maxMillisInsideHandleMessage = maxMillisInsideHandleMessage;
        queue = new PendingPostQueue();
    }

    @Override
    public void onResult(SubscriberRef subscription, Object value) {
        PendingPost post = PendingPost.a(subscription, value);
        synchronized (this) {
            queue.a(post);
            if (!scheduled) {
                scheduled = true;
                if (!sendMessage(obtainMessage())) {
                    throw new WrappedRuntimeException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        boolean rescheduled = false;
        try {
            long timeStarted = SystemClock.uptimeMillis();
            while (true) {
                PendingPost pendingPost = queue.b();
                if (pendingPost == null) {
                    // The second poll under the lock closes the gap with onResult: a post queued
                    // after the first empty poll is either found here or sees scheduled false and
                    // sends a new message.
                    synchronized (this) {
                        // Check again, this time in synchronized
                        pendingPost = queue.b();
                        if (pendingPost == null) {
                            scheduled = false;
                            return;
                        }
                    }
                }
                eventBus.l(pendingPost);
                long timeInMethod = SystemClock.uptimeMillis() - timeStarted;
                if (timeInMethod >= maxMillisInsideHandleMessage) {
                    if (!sendMessage(obtainMessage())) {
                        throw new WrappedRuntimeException("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // If eventBus.l throws, scheduled ends false, so the next onResult sends a fresh
            // message.
            scheduled = rescheduled;
        }
    }
}
