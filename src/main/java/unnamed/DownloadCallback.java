/*
 * Every hook is an empty default except onSuccess and onFailure, so a subclass must handle those
 * two. Progress arrives at onProgress, which forwards to onLoading unless it is overridden.
 */
package unnamed;

/**
 * What FileDownloader reports: the start, progress (total, current), the finished file or the
 * failure.
 */
public abstract class DownloadCallback<T> {
    public void onStart() {
    }

    /** Progress; onLoading is its other name, called from here. */
    public void onProgress(long total, long current, boolean isUploading) {
        onLoading(total, current, isUploading);
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(DownloadResponse<T> response);

    public abstract void onFailure(HttpError error, String msg);

    /** After success or failure. */
    public void onFinish() {
    }
}
