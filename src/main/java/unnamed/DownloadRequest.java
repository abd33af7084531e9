/*
 * cancel only sets a volatile flag that FileDownloader checks before each callback; the
 * mayInterrupt argument is ignored.
 */
package unnamed;

/**
 * A download FileDownloader has started; once cancelled it reports nothing more.
 */
public class DownloadRequest<T> {
    private volatile boolean cancelled;

    public void cancel(boolean mayInterrupt) {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
