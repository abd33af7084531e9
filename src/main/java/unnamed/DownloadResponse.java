/*
 * An immutable pair that FileDownloader builds from the xUtils response's result and statusCode.
 */
package unnamed;

/**
 * A finished download: the file and the HTTP status.
 */
public class DownloadResponse<T> {
    public final T result;
    public final int statusCode;

    public DownloadResponse(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
