/*
 * Coordinates RecorderState requests and exposes a root coordinator.
 */
package unnamed;

public interface RequestCoordinator {

  enum RequestState {
    RUNNING(false),
    PAUSED(false),
    CLEARED(false),
    SUCCESS(true),
    FAILED(true);

    /**
     * Only SUCCESS and FAILED are complete. RUNNING, PAUSED and CLEARED all report false.
     */
    public final boolean isComplete;

    RequestState(boolean isComplete) {
      this.isComplete = isComplete;
    }

    public boolean isComplete() {
      return isComplete;
    }
  }

  boolean c(RecorderState request);

  boolean d(RecorderState request);

  void e(RecorderState request);

  void g(RecorderState request);

  boolean j(RecorderState request);

  RequestCoordinator getRoot();

  boolean isAnyResourceSet();

}
