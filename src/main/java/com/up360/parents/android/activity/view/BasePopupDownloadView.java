/*
 * Downloads a list of audio URLs one at a time into the app's files directory while showing this
 * view as a popup, and records each saved file name in the English speaking database. start checks
 * the network first: on Wi-Fi it downloads at once, on mobile data it calls onShowView so a
 * subclass can ask the user, and with no connection it calls onDownloadFailed. Each download's
 * callback starts the next one. A 404 or 424 skips the item, and other errors retry it. After the
 * last item the view hides and the listener gets onDownloadFinish with the type passed to start.
 * mContext is not set by the constructor, so a subclass must assign it before start runs.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.up360.parents.android.dbcache.EnglishSpeakDbHelper;

import java.io.File;
import java.util.ArrayList;

import unnamed.DownloadCallback;
import unnamed.DownloadResponse;
import unnamed.FileDownloader;
import unnamed.HashUtils;
import unnamed.HttpError;

/**
 * @描述 下载语音基类
 */
public abstract class BasePopupDownloadView extends RelativeLayout {
    public View thisView;
    public Context mContext;
    /**
     * Index into mWaitDownloadlist of the URL being downloaded. It stays -1 until start resets it
     * to 0.
     */
    public int mDownloadIndex = -1;
    public PopupDownloadListener mListener;
    /**
     * Replaced on every download with the last four characters of the URL.
     */
    public String suffix = ".mp3";

    public ArrayList<String> mWaitDownloadlist = new ArrayList<>();
    /**
     * Holds failed URLs since the last success. Only its size is used, as a retry counter, and
     * onSuccess clears it.
     */
    public ArrayList<String> mDownloadFailedList = new ArrayList<>();

    public int mType;

    public BasePopupDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thisView = this;
    }

    public void setPopupDownloadListener(PopupDownloadListener listener) {
        this.mListener = listener;
    }

    public void showSelf() {
        thisView.setVisibility(View.VISIBLE);

    }

    public void closeSelf() {
        thisView.setVisibility(View.GONE);
    }

    public void start(ArrayList<String> list, int type) {
        // Keeps the caller's list itself rather than a copy, so clearing it at the end also
        // empties the caller's list. An empty list shows the view but never downloads or calls
        // onDownloadFinish.
        mWaitDownloadlist = list;
        mDownloadIndex = 0;
        mType = type;
        showSelf();
        if (mWaitDownloadlist.size() > 0) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo.State mobile = null;
            NetworkInfo.State wifi = null;
            // getNetworkInfo returns null when the device lacks that network type. The resulting
            // exception is swallowed and the state stays null, which counts as not connected.
            try {
                wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();// 获取网络的连接情况
            } catch (Exception e) {
            }
            try {
                mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            } catch (Exception e) {
            }
            if (wifi != null && NetworkInfo.State.CONNECTED == wifi) {
                // wifi状态下直接下载
                downloadAudio(mWaitDownloadlist.get(mDownloadIndex));
            } else if (mobile != null && NetworkInfo.State.CONNECTED == mobile) {
                // 移动网络状态下提示用户
                onShowView();
            } else {
                // 没有网络
                onDownloadFailed();
            }
        }
    }

    public void downloadAudio(final String url) {
        // Assumes a three-letter extension: "…/word.mp3" gives ".mp3".
        suffix = url.substring(url.length() - 4);
        // Naming the file by the URL's hash maps the same URL to the same file every time.
        final String fileName = HashUtils.hash(url) + suffix;
        String path = mContext.getFilesDir().getAbsolutePath() + "/" + fileName;

        new FileDownloader().download(url, path, new DownloadCallback<File>() {

            @Override
            public void onProgress(long currentSize, long totalSize, boolean done) {
            }

            @Override
            public void onStart() {
                // onStart fires for every request, retries included, but the start hook is only
                // called while the first item is downloading.
                if (mDownloadIndex == 0) {
                    HttpHandler_onStart();
                }
            }

            @Override
            public void onSuccess(DownloadResponse<File> downloadResponse) {
                mDownloadFailedList.clear();

                EnglishSpeakDbHelper.getInstance(mContext).addAudioFile(fileName);

                String getDownWord = mDownloadIndex + "";

                mDownloadIndex++;

                // The index has already been incremented, so this reports the count finished:
                // after the first of five files it passes (1, 5).
                HttpHandler_onDownloading(mDownloadIndex, mWaitDownloadlist.size());

                if (mDownloadIndex < mWaitDownloadlist.size()) {
                    // The next download is started from inside this callback, so the list is
                    // processed strictly in order, one request at a time.
                    downloadAudio(mWaitDownloadlist.get(mDownloadIndex));
                } else {
                    mWaitDownloadlist.clear();
                    closeSelf();
                    if (mListener != null) {
                        mListener.onDownloadFinish(mType);
                    }
                }
            }

            @Override
            public void onFailure(HttpError error, String msg) {
                // 404,424代表url链接失败，继续下载下一组
                if (error.getCode() == 404 || error.getCode() == 424) {
                    mDownloadIndex++;
                    if (mDownloadIndex < mWaitDownloadlist.size()) {
                        downloadAudio(mWaitDownloadlist.get(mDownloadIndex));
                    } else {
                        mWaitDownloadlist.clear();
                        closeSelf();
                        if (mListener != null) {
                            mListener.onDownloadFinish(mType);
                        }
                    }
                    return;
                }
                mDownloadFailedList.add(url);
                // The same URL is retried. Failures one and two trigger another attempt, and the
                // third failure since the last success calls onDownloadFailed, leaving the index
                // where it is.
                if (mDownloadFailedList.size() < 3) {
                    // 失败时重试，最多三次
                    downloadAudio(url);
                } else {
                    // 连续失败三次
                    onDownloadFailed();
                }
            }
        });
    }

    public abstract void HttpHandler_onStart();

    /**
     * Called after every successful file with the number done so far and the list size.
     */
    public abstract void HttpHandler_onDownloading(int currentCount, int totalcount);

    public abstract void onDownloadFailed();

    public abstract void onShowView();


    /**
     * Only onDownloadFinish is called by this class.
     */
    public interface PopupDownloadListener {
        void onDownloadProgress(int progress);

        void onDownloadFinish(int type);
    }
}
