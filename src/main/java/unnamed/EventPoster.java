package unnamed;

/**
 * Handles posting and handling of published events.
 * 
 */
public class EventPoster implements Runnable, Poster {
  /**
   * A reference to the hosting {@link EventBus}.
   */
  public final EventBus eventBus;
  /**
   * The queue of un-posted {@link PendingPost} instances.
   */
  public final PendingPostQueue queue;

  /**
   * Creates a new {@link EventPoster}.
   * 
   * @param eventBus A reference to the hosting {@link EventBus}.
   */
  public EventPoster(EventBus eventBus) {
    this.eventBus = eventBus;
    queue = new PendingPostQueue();
  }

  /**
   * Enqueues a new {@link PendingPost} and schedules this poster on the bus executor.
   * 
   * @param subscriptionRef The {@link Subscription} to which the posting will be
   *        delivered.
   * @param event The event to deliver.
   */
  @Override
  public void enqueue(Subscription subscriptionRef, Object event) {
    PendingPost pendingPost = PendingPost.obtainPendingPost(subscriptionRef, event);
    queue.enqueue(pendingPost);
    // Each enqueue schedules exactly one run, so runs and queued posts stay one-to-one. A run
    // takes the oldest post, not necessarily the one just added.
    eventBus.getExecutorService().execute(this);
  }

  /**
   * Dequeues and handles a published event.
   */
  @Override
  public void run() {
    // An empty queue here means a run without a matching enqueue, and it throws
    // IllegalStateException.
    PendingPost pendingPost = queue.poll();
    if (pendingPost == null) {
      throw new IllegalStateException("No pending post available");
    }
    eventBus.invokeSubscriber(pendingPost);
  }
}
