/*
 * Adapts xUtils' RequestCallBack to DownloadCallback. Each xUtils callback is passed on only while
 * the returned DownloadRequest is not cancelled. Success and failure are each followed by
 * onFinish, and the xUtils exception becomes an HttpError that carries its code and message.
 */
package unnamed;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * Downloads an address into a file; the work is HttpUtils.download's, with the callbacks on the
 * main looper under the names the app uses.
 */
public class FileDownloader {

    public void download(String url, String target, final DownloadCallback<File> callback) {
        // This short form drops the returned request, so a download started through it cannot be
        // cancelled.
        download(url, target, false, false, callback);
    }

    /**
     * The same, returning the request so that it can be cancelled: a cancelled request reports
     * nothing more. The resume and rename flags are taken as given; the file is fetched whole.
     */
    public DownloadRequest<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                          final DownloadCallback<File> callback) {
        // Created before the call so that the callbacks can read its flag; cancelling silences the
        // callbacks but leaves the transfer itself running.
        final DownloadRequest<File> request = new DownloadRequest<File>();
        new HttpUtils().download(url, target, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                if (!request.isCancelled()) {
                    callback.onStart();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (!request.isCancelled()) {
                    callback.onProgress(total, current, isUploading);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                if (!request.isCancelled()) {
                    // onFinish runs after onSuccess as it does after onFailure, so a user can
                    // close progress UI there for either outcome.
                    callback.onSuccess(new DownloadResponse<File>(responseInfo.result, responseInfo.statusCode));
                    callback.onFinish();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (!request.isCancelled()) {
                    // The message goes both inside the HttpError and as the second argument.
                    callback.onFailure(new HttpError(error.getExceptionCode(), msg, error), msg);
                    callback.onFinish();
                }
            }
        });
        return request;
    }
}
