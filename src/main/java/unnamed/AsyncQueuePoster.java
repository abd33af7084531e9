/*
 * Queues posted events and drains them in a run loop handed to the object returned by eventBus.g()
 * through execute. onResult wraps each subscription and event pair, enqueues it, and asks for a
 * new run only while running is false. run keeps taking entries and passes each to eventBus.l
 * until the queue gives nothing back, then clears running so the next onResult starts a fresh run.
 * Both methods share the queue and the running flag, and the flag changes under this object's
 * monitor.
 */
package unnamed;

import java.util.logging.Level;

public final class AsyncQueuePoster implements Runnable, ResultCallback3
{
    public final EventBus eventBus;
    public final PendingPostQueue queue;
    public volatile boolean running;
    
    public AsyncQueuePoster(final EventBus eventBus) {
        this.eventBus = eventBus;
        this.queue = new PendingPostQueue();
    }
    
    @Override
    public void onResult(final SubscriberRef subscription, final Object event) {
        final PendingPost pendingPost = PendingPost.a(subscription, event);
        // Enqueuing and testing the flag hold the same monitor as run's final empty check, so an
        // entry cannot slip in between that check and running being cleared.
        synchronized (this) {
            this.queue.a(pendingPost);
            if (!this.running) {
                this.running = true;
                this.eventBus.g().execute(this);
            }
        }
    }
    
    @Override
    public void run() {
        try {
            while (true) {
                PendingPost value = this.queue.c(1000);
                // A null from c(1000) is checked again with b while holding the monitor before the
                // loop exits; an interruption logs a warning and the finally block clears running.
                if (value == null) {
                    synchronized (this) {
                        value = this.queue.b();
                        if (value == null) {
                            this.running = false;
                            return;
                        }
                    }
                }
                this.eventBus.l(value);
            }
        }
        catch (InterruptedException ex) {
            this.eventBus.h().a(Level.WARNING, Thread.currentThread().getName() + " was interruppted", ex);
        }
        finally {
            this.running = false;
        }
    }
}
