/*
 * Popup base class that downloads a queue of files one at a time in two forms. URL strings are
 * saved under the app files directory with hashed names (start, downloadAudio), and DownloadTask
 * entries are saved to their own paths (startDownFile, downloadMixAudio). Each start call resets
 * the queue, shows the popup and checks Wi-Fi, then mobile data. It downloads at once, asks
 * through onShowView when on mobile data with bGprsWarn set, or calls onDownloadFailed when
 * neither network is connected. Each callback starts the next item, so the queue is walked by
 * chained callbacks rather than a loop. Both forms share downloadIndex, suffix and
 * downloadRequest, and subclasses supply the UI through the abstract hooks.
 */
package com.up360.parents.android.activity.popup;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.up360.parents.android.dbcache.EnglishSpeakDbHelper;

import java.io.File;
import java.util.ArrayList;

import unnamed.DownloadCallback;
import unnamed.DownloadRequest;
import unnamed.DownloadResponse;
import unnamed.DownloadTask;
import unnamed.FileDownloader;
import unnamed.HashUtils;
import unnamed.HttpError;
import unnamed.Logger;

public abstract class BaseDownloadPopup extends PopupWindow {
    public Context context;
    public View mainView;
    public boolean bGprsWarn=true;// GPRS的时候是否需要提示下载
    public PopupDownloadListener mListener;
    /**
     * Each download overwrites this with the extension taken from its URL, so ".mp3" holds only
     * until the first download.
     */
    public String suffix = ".mp3";
    /**
     * Holds -1 after a cancel, 0 when a start call runs, and otherwise the position in whichever
     * queue is being walked.
     */
    public int downloadIndex = -1;
    public ArrayList<String> waitDownloadlist = new ArrayList<String>();
    /**
     * Counts failures of the URL form that are neither 404 nor 424, and is cleared on any success.
     * When a failure brings the size to 3, the queue stops.
     */
    public ArrayList<String> downloadFailedList = new ArrayList<String>();
    /**
     * Passed back through onDownloadFinish. Only start sets it, so the DownloadTask form reports
     * whatever value was set last, or 0 if start has never run.
     */
    public int type;

    public ArrayList<DownloadTask> waitDownFileList =new ArrayList<DownloadTask>();//等待下载的所有文件
    /**
     * Failure counter for the DownloadTask form, with a limit of 2 instead of 3.
     */
    public ArrayList<DownloadTask> downBeanFailedList = new ArrayList<DownloadTask>();
    /** The download in flight; cancelling it keeps its late reply from going on with the queue. */
    public DownloadRequest<File> downloadRequest;
    /**
     * Only onDownloadFinish must be implemented; the other methods default to doing nothing.
     */
    public interface PopupDownloadListener {
        default void onClose() {
        }

        void onDownloadFinish(int result);

        default void onIndexChanged(int index) {
        }

        /** A download failed; error is an error code. */
        default void onDownloadError(int error) {
        }
    }

    /**
     * initView runs inside this constructor, so a subclass override runs before the subclass's own
     * field initializers.
     */
    public BaseDownloadPopup(Context context, View view) {
        super(context);
        this.context = context;
        this.mainView = view;
        initView();
    }

    /**
     * Called instead of downloading when on mobile data with bGprsWarn set. The queue and index
     * stay filled, so the download can still be started afterwards.
     */
    public abstract void onShowView();

    /**
     * Called when no network is connected, or when a download keeps failing past the retry limit;
     * the queue is left as it was.
     */
    public abstract void onDownloadFailed();

    /**
     * Called from onStart only while downloadIndex is 0, that is, for the first item of a queue.
     */
    public abstract void HttpHandler_onStart();

    /**
     * Called by the URL form after each success, with the new one-based count of finished items
     * and the queue size.
     */
    public abstract void HttpHandler_onDownloading(int index, int count);

    /**
     * Called by the DownloadTask form on each progress tick, with the zero-based index of the file
     * in flight.
     */
    public abstract void HttpHandler_onDownloading(int index, int count, long completedSize, long totalSize);

    public void initView() {
    }

    public void closeSelf() {
        dismiss();
    }

    public void setGprsWarn(boolean bGprsWarn) {
        this.bGprsWarn = bGprsWarn;
    }

    public void setPopupDownloadListener(PopupDownloadListener listener) {
        mListener = listener;
    }

    public void showSelf() {
        showAtLocation(mainView, Gravity.TOP, 0, 0);
    }


    /**
     * Resets only the URL queue. Because downloadIndex is shared, it also resets the position of
     * the DownloadTask form.
     */
    public void cancelDownLoad() {
        if (downloadRequest != null) {
            downloadRequest.cancel(true);
        }
        waitDownloadlist.clear();
        downloadFailedList.clear();
        downloadIndex=-1;
    }
    /**
     * DownloadTask counterpart of cancelDownLoad; it also sets the shared downloadIndex back to
     * -1.
     */
    public void cancelDownLoadFile() {
        if (downloadRequest != null) {
            downloadRequest.cancel(true);
        }
        waitDownFileList.clear();
        downBeanFailedList.clear();
        downloadIndex=-1;
    }

    /** Starts the downloads without the destroy flag of the three-argument start. */
    public void start(ArrayList<String> upList, int type) {
        start(upList, type, false);
    }

    // 检测wifi和gprs的连接状态后开始下载
    public void start(ArrayList<String> upList, int type, final boolean destory) {
        // The queue and index are replaced before the activity checks, so they are reset even when
        // nothing is downloaded.
        waitDownloadlist.clear();
        if (upList != null) {
            waitDownloadlist.addAll(upList);
        }
        downloadIndex = 0;
        this.type = type;
        // 如果页面已经结束将不会下载资源
        if (((Activity) context).isFinishing()) {
            return;
        }
        // Activity.isDestroyed exists only from API 17, which is why it is checked only above
        // JELLY_BEAN (16).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && ((Activity) context).isDestroyed()){
            return;
        }
        // The popup is shown even for an empty queue; in that case no download starts and no
        // listener call follows.
        showSelf();
        if (waitDownloadlist.size() > 0) {
            ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // mobile 3G Data Network
            State mobile = null;
            // wifi
            State wifi = null;
            // If either lookup throws, the state not yet read stays null and counts as not
            // connected.
            try {
                wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Wi-Fi wins over mobile data, and only the first item starts here; the callbacks
            // chain through the rest.
            if (wifi != null && State.CONNECTED == wifi) {
                downloadAudio(waitDownloadlist.get(downloadIndex),destory);
            } else if (mobile != null && State.CONNECTED == mobile) {
                if (bGprsWarn) {
                    onShowView();
                } else {
                    downloadAudio(waitDownloadlist.get(downloadIndex),destory);
                }
            } else {
                onDownloadFailed();
            }
        }
    }
    // 检测wifi和gprs的连接状态后开始下载文件列表
    public void startDownFile(ArrayList<DownloadTask> upList) {
        // Same flow as start, but the type field is left unchanged and no destroy flag exists.
        waitDownFileList.clear();
        if (upList != null) {
            waitDownFileList.addAll(upList);
        }
        downloadIndex = 0;

        // 如果页面已经结束将不会下载资源
        if (((Activity) context).isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && ((Activity) context).isDestroyed()){
            return;
        }
        showSelf();
        if (waitDownFileList.size() > 0) {
            ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // mobile 3G Data Network
            State mobile = null;
            // wifi
            State wifi = null;
            try {
                wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (wifi != null && State.CONNECTED == wifi) {
                downloadMixAudio(waitDownFileList.get(downloadIndex));
            } else if (mobile != null && State.CONNECTED == mobile) {
                if (bGprsWarn) {
                    onShowView();
                } else {
                    downloadMixAudio(waitDownFileList.get(downloadIndex));
                }
            } else {
                onDownloadFailed();
            }
        }
    }
    /**
     * Used by the chained calls of this one-argument form; on success it always calls
     * deleteAudioFile. For example, ".../b.mp3" gives ".mp3", and a URL with no dot uses its last
     * four characters.
     */
    public void downloadAudio(String httpPath) {
        if (TextUtils.isEmpty(httpPath)) {
            return;
        }
        if (httpPath.contains(".")) {
            suffix = httpPath.substring(httpPath.lastIndexOf("."));
        } else {
            suffix = httpPath.substring(httpPath.length() - 4);
        }
        // The name is the URL hash plus the suffix, so the same URL always maps to the same path.
        final String s = HashUtils.hash(httpPath) + BaseDownloadPopup.this.suffix;
        final String absolutePath = BaseDownloadPopup.this.context.getFilesDir().getAbsolutePath() + "/" + s;
        Logger.d(absolutePath + "----------downloadAudio------" +BaseDownloadPopup.this.suffix );
        downloadRequest = new FileDownloader().download(httpPath, absolutePath, false, false, new DownloadCallback<File>() {
            @Override
            public void onStart() {
                if (BaseDownloadPopup.this.downloadIndex == 0) {
                    BaseDownloadPopup.this.HttpHandler_onStart();
                }
            }

            @Override
            public void onProgress(long completedSize, long totalSize, boolean scheduled) {

            }

            @Override
            public void onSuccess(DownloadResponse<File> response) {
                // A success clears the failure list, so the retry limit counts consecutive
                // failures.
                downloadFailedList.clear();
                EnglishSpeakDbHelper.getInstance(BaseDownloadPopup.this.context).deleteAudioFile(s);
                String indexText = "" + downloadIndex;
                // The index is incremented first. With 3 URLs, the successes report (1,3), (2,3)
                // and (3,3), and the last one ends the queue.
                BaseDownloadPopup.this.HttpHandler_onDownloading(++downloadIndex, waitDownloadlist.size());
                if (downloadIndex < waitDownloadlist.size()) {
                    BaseDownloadPopup.this.downloadAudio(waitDownloadlist.get(downloadIndex));
                } else {
                    waitDownloadlist.clear();
                    if (mListener != null) {
                        mListener.onDownloadFinish(type);
                    }
                }
            }

            @Override
            public void onFailure(HttpError error, String msg) {
                // A 404 or 424 skips the item without a progress call. If it was the last item,
                // onDownloadFinish is still reported.
                if (error.getCode() == 404 || error.getCode() == 424) {
                    if (++downloadIndex < waitDownloadlist.size()) {
                        BaseDownloadPopup.this.downloadAudio(waitDownloadlist.get(downloadIndex));
                    } else {
                        waitDownloadlist.clear();
                        if (mListener != null) {
                            mListener.onDownloadFinish(type);
                        }
                    }
                } else {
                    // Other errors retry the same URL. The failures bring the size to 1, 2 and
                    // then 3, so the third failure gives up through onDownloadFailed, after three
                    // attempts.
                    downloadFailedList.add(httpPath);
                    if (downloadFailedList.size() < 3) {
                        BaseDownloadPopup.this.downloadAudio(httpPath);
                    } else {
                        BaseDownloadPopup.this.onDownloadFailed();
                    }
                }
            }
        });
    }
    /**
     * 下载文件到 doc 指定的目录，已存在的同名文件会先删除
     * @param doc
     */
    public void downloadMixAudio(final DownloadTask doc) {
        String httpPath = doc.getUrl();
        if (TextUtils.isEmpty(httpPath)) {
            return;
        }
        Logger.d(doc.toString());
        httpPath = doc.getUrl();
        if (httpPath.contains(".")) {
            suffix = httpPath.substring(httpPath.lastIndexOf("."));
        } else {
            suffix = httpPath.substring(httpPath.length() - 4);
        }
        // getDownPath and getFileName are joined with no separator, so the download path has to
        // end with one. Any existing file there is deleted first.
        File target = new File(doc.getDownPath()+doc.getFileName());
        if(target.exists()) target.delete();
        // The hashed name is used only for the deleteAudioFile call; the file itself goes to the
        // target path.
        final String s = HashUtils.hash(doc.getUrl()) + suffix;
        Logger.d("--------downloadMixAudio---------"+s);
        downloadRequest = new FileDownloader().download(doc.getUrl(), target.getAbsolutePath(), false, false, new DownloadCallback<File>() {
            @Override
            public void onStart() {
                if (BaseDownloadPopup.this.downloadIndex == 0) {
                    BaseDownloadPopup.this.HttpHandler_onStart();
                }
            }

            @Override
            public void onProgress(long completedSize, long totalSize, boolean scheduled) {
                BaseDownloadPopup.this.HttpHandler_onDownloading(downloadIndex,waitDownFileList.size(),completedSize,totalSize);
            }

            @Override
            public void onSuccess(DownloadResponse<File> response) {
                downBeanFailedList.clear();
                EnglishSpeakDbHelper.getInstance(BaseDownloadPopup.this.context).deleteAudioFile(s);
                String indexText = "" + downloadIndex;
                // This form never calls the two-count progress hook and reports progress only
                // through onProgress.
                if (++downloadIndex < waitDownFileList.size()) {
                    BaseDownloadPopup.this.downloadMixAudio(waitDownFileList.get(downloadIndex));
                } else {
                    waitDownFileList.clear();
                    if (mListener != null) {
                        mListener.onDownloadFinish(type);
                    }
                }
            }

            @Override
            public void onFailure(HttpError error, String msg) {
                if (error.getCode() == 404 || error.getCode() == 424) {
                    if (++downloadIndex < waitDownFileList.size()) {
                        BaseDownloadPopup.this.downloadMixAudio(waitDownFileList.get(downloadIndex));
                    } else {
                        waitDownFileList.clear();
                        if (mListener != null) {
                            mListener.onDownloadFinish(type);
                        }
                    }
                } else {
                    downBeanFailedList.add(doc);
                    // With a limit of 2, the first failure retries once and the second gives up,
                    // so each task gets two attempts.
                    if (downBeanFailedList.size() < 2) {
                        BaseDownloadPopup.this.downloadMixAudio(doc);
                    } else {
                        BaseDownloadPopup.this.onDownloadFailed();
                    }
                }
            }
        });
    }
    /**
     * The destory flag only decides whether deleteAudioFile runs after a success, and it is passed
     * on to every chained download and retry.
     */
    public void downloadAudio(String httpPath, final boolean destory) {
        if (TextUtils.isEmpty(httpPath)) {
            return;
        }
        if (httpPath.contains(".")) {
            suffix = httpPath.substring(httpPath.lastIndexOf("."));
        } else {
            suffix = httpPath.substring(httpPath.length() - 4);
        }
        final String s = HashUtils.hash(httpPath) + BaseDownloadPopup.this.suffix;
        final String absolutePath = BaseDownloadPopup.this.context.getFilesDir().getAbsolutePath() + "/" + s;
        Logger.d(absolutePath + "----------downloadAudio------" +BaseDownloadPopup.this.suffix );
        downloadRequest = new FileDownloader().download(httpPath, absolutePath, false, false, new DownloadCallback<File>() {
            @Override
            public void onStart() {
                if (BaseDownloadPopup.this.downloadIndex == 0) {
                    BaseDownloadPopup.this.HttpHandler_onStart();
                }
            }

            @Override
            public void onProgress(long completedSize, long totalSize, boolean scheduled) {

            }

            @Override
            public void onSuccess(DownloadResponse<File> response) {
                downloadFailedList.clear();
                if (destory) {
                    EnglishSpeakDbHelper.getInstance(BaseDownloadPopup.this.context).deleteAudioFile(s);
                }
                String indexText = "" + downloadIndex;
                BaseDownloadPopup.this.HttpHandler_onDownloading(++downloadIndex, waitDownloadlist.size());
                if (downloadIndex < waitDownloadlist.size()) {
                    BaseDownloadPopup.this.downloadAudio(waitDownloadlist.get(downloadIndex), destory);
                } else {
                    waitDownloadlist.clear();
                    if (mListener != null) {
                        mListener.onDownloadFinish(type);
                    }
                }
            }

            @Override
            public void onFailure(HttpError error, String msg) {
                // Skipping and retrying work as in the one-argument form, with the same destory
                // flag carried along.
                if (error.getCode() == 404 || error.getCode() == 424) {
                    if (++downloadIndex < waitDownloadlist.size()) {
                        BaseDownloadPopup.this.downloadAudio(waitDownloadlist.get(downloadIndex), destory);
                    } else {
                        waitDownloadlist.clear();
                        if (mListener != null) {
                            mListener.onDownloadFinish(type);
                        }
                    }
                } else {
                    downloadFailedList.add(httpPath);
                    if (downloadFailedList.size() < 3) {
                        BaseDownloadPopup.this.downloadAudio(httpPath, destory);
                    } else {
                        BaseDownloadPopup.this.onDownloadFailed();
                    }
                }
            }
        });
    }
}
