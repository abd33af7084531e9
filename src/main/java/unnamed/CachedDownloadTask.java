/*
 * Downloads one URL into the app's files dir, under a name made from the URL's hash and its last
 * four characters. download() starts a FileDownloader. Its callback records the file in AudioCache
 * on success and calls download() again on a non-404 failure, until three attempts have failed. It
 * reports start, success or error to the listener with the task id.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class CachedDownloadTask {
    public Context context;
    public String url;
    public DownloadListener callback;
    public int taskId;
    /**
     * Only a file name; download() joins it to the files dir through AppHelper.getFilesPath.
     */
    public String localPath;
    /**
     * Counts non-404 failures; only a success sets it back to 0.
     */
    public int retryCount = 0;

    public CachedDownloadTask(Context context, int taskId, String downUrl, DownloadListener callback) {
        // An empty URL leaves every field unset, and download() then does nothing.
        if (TextUtils.isEmpty(downUrl)) {
            return;
        }
        this.context = context;
        this.taskId = taskId;
        this.url = downUrl;
        this.callback = callback;
        AppHelper.noOpLog("dl_trace", "DownloadThread url " + downUrl);
        // The local name is the URL hash plus the URL's last four characters, such as ".mp3" for a
        // URL ending in "a.mp3". The URL must have at least four characters.
        String ext = downUrl.substring(downUrl.length() - 4);
        localPath = HashUtils.hash(downUrl) + ext;
    }

    public interface DownloadListener {
        void onStart(int taskId);

        void onError(int taskId, String msg);

        void onSuccess(int taskId);
    }

    /**
     * A task made with an empty URL returns here, and no listener call is made.
     */
    public void download() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Each attempt, retries included, uses a new FileDownloader writing to the same target
        // path.
        FileDownloader fileDownloader = new FileDownloader();
        // 文件保存在哪里
        String target = AppHelper.getFilesPath(context, localPath);

        fileDownloader.download(url, target, new DownloadCallback<File>() {

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart(taskId);
                }

            }

            @Override
            public void onSuccess(DownloadResponse<File> response) {
                AppHelper.noOpLog("dl_trace", "DownloadThread onSuccess " + localPath);
                // This is reset so a later download() on this task gets fresh retries.
                retryCount = 0;
                // The file is added to the cache before the listener hears of success.
                AudioCache.getInstance5(context).addAudioFile(localPath);
                if (callback != null) {
                    callback.onSuccess(taskId);
                }
            }

            @Override
            public void onFailure(HttpError error, String message) {
                // A 404 is reported at once, without retrying.
                if (error.getStatusCode() == 404) {
                    if (callback != null) {
                        callback.onError(taskId, "文件不存在!");
                    }
                } else {
                    retryCount++;
                    // This allows three attempts in total: the third non-404 failure brings
                    // retryCount to 3 and reports the error.
                    if (retryCount < 3) {
                        // 进入重试
                        download();
                    } else {
                        if (callback != null) {
                            callback.onError(taskId, "文件下载失败!");
                        }
                    }
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize, boolean isSucceed) {
                // 进度回调
            }

        });
    }

}
