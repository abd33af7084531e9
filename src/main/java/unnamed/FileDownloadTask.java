/*
 * Wraps one download with a listener keyed by task id and up to three attempts. Either constructor
 * fixes url and savePath. start then builds a FileDownloader, maps its callbacks onto the
 * listener, and on a failure other than 404 calls start again with the same fields. retryCount is
 * the only state that changes between attempts.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class FileDownloadTask {

    public int taskId;
    public String saveDir;
    public String fileName;
    public String url;
    public DownloadListener listener;
    public String savePath;
    /**
     * Counts failed attempts since the last success and is shared across the recursive start
     * calls.
     */
    public int retryCount = 0;
    public Context context;

    /**
     * Takes savePath as given and leaves saveDir and fileName null.
     */
    public FileDownloadTask(Context context, int taskId, String url, String savePath,
                         DownloadListener listener) {
        // An empty url leaves every field unset. start() then returns without doing anything.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.context = context;
        this.taskId = taskId;
        this.url = url;
        this.listener = listener;
        AppHelper.noOpLog("tracer", "DownloadThread url " + url);
        this.savePath = savePath;
    }

    public interface DownloadListener{
        void onStart(int taskId);
        void onSuccess(int taskId);
        void onError(int taskId, String msg);
    }

    /**
     * Tasks built with this constructor keep taskId 0 in their listener callbacks.
     */
    public FileDownloadTask(Context context, String saveDir, String fileName, String url,
            DownloadListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.context = context;
        this.url = url;
        if (TextUtils.isEmpty(saveDir)) {
            // With no folder given, AppConfig.cacheDir is used unchanged, without the slash added
            // below.
            this.saveDir = AppConfig.cacheDir;
        } else {
            // The directory always ends in "/", so the file name can be appended directly.
            if (saveDir.endsWith("/")) {
                this.saveDir = saveDir;
            } else {
                this.saveDir = saveDir + "/";
            }
        }
        if (TextUtils.isEmpty(fileName)) {
            // hashed url plus the url's last four characters
            String prix = url.substring(url.length() - 4);
            this.fileName = HashUtils.hash(url) + prix;
        } else {
            this.fileName = fileName;
        }
        // For example, saveDir "/sdcard/x" and fileName "a.mp3" give "/sdcard/x/a.mp3".
        this.savePath = this.saveDir + this.fileName;
        this.listener = listener;
    }

    public void start() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Each attempt uses a new downloader, so a retry is a fresh request to the same savePath.
        FileDownloader downloader = new FileDownloader();
        downloader.download(url, savePath, new DownloadCallback<File>() {

            @Override
            public void onStart() {
                // onStart fires on every attempt, so a listener may see it up to three times for
                // one task.
                if (listener != null) {
                    listener.onStart(taskId);
                }
            }

            @Override
            public void onSuccess(DownloadResponse<File> response) {
                AppHelper.noOpLog("tracer", "DownloadThread onSuccess " + savePath);
                retryCount = 0;
                if (listener != null) {
                    listener.onSuccess(taskId);
                }
            }

            @Override
            public void onFailure(HttpError error, String errorMsg) {
                // A 404 fails at once without retrying.
                if (error.getStatusCode() == 404) {
                    if (listener != null) {
                        listener.onError(taskId, "文件不存在!");
                    }
                } else {
                    // The first failure makes the count 1, and a third failure reports an error.
                    // That gives at most three attempts in all. A success resets the counter for
                    // later runs.
                    if (++retryCount < 3) {
                        start();
                    } else {
                        if (listener != null) {
                            listener.onError(taskId, "文件下载失败!");
                        }
                    }
                }
            }

            // FileDownloader's progress arrives here through DownloadCallback.onProgress in
            // (total, current, isUploading) order, whatever the parameter names say, and is
            // ignored.
            @Override
            public void onLoading(long transferredBytes, long totalSize, boolean isCompleted) {
            }
        });
    }
}
