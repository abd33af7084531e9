/*
 * Shows a full-screen popup that downloads a list of audio URLs one after another into the app's
 * private files directory, showing a percentage and offering a retry button on failure. start
 * stores the list and calls downloadAudio for index 0; each success callback advances
 * downloadIndex, updates the progress and starts the next file, so only one download runs at a
 * time. downloadIndex, waitDownloadlist and downloadFailedList are shared by the callbacks, the
 * retry button and dismiss. When the list is exhausted the listener receives onDownloadFinish with
 * the format given to start.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.popup.BaseDownloadPopup;
import com.up360.parents.android.activity.view.MyProgressBar;

import java.io.File;
import java.util.ArrayList;

import unnamed.DownloadCallback;
import unnamed.DownloadResponse;
import unnamed.AudioCache;
import unnamed.FileDownloader;
import unnamed.HashUtils;
import unnamed.HttpError;

public class PictureBookFileDownloadView extends BaseDownloadPopup implements View.OnClickListener {

    public View mButtonLayout;
    public TextView mBtn;
    public TextView mHintText;
    public MyProgressBar mProgressBar;
    public ImageView mCloseBtn;
    public TextView mTitleText;

    public boolean bGprsWarn = true;
    /**
     * Last progress values, kept so onDownloadFailed can redraw the same percentage that was
     * showing when the error happened.
     */
    public int mTotal;
    public int mIndex;
    public String mTitle;
    public int type;
    /**
     * Overwritten by downloadAudio with the last four characters of each URL.
     */
    public String suffix = ".mp3";

    /**
     * Position in waitDownloadlist of the file being downloaded; -1 until start, and equal to the
     * list size once every file is done.
     */
    public int downloadIndex = -1;
    public ArrayList<String> waitDownloadlist = new ArrayList<>();
    /**
     * Counts failed attempts on the current file; any success clears it.
     */
    public ArrayList<String> downloadFailedList = new ArrayList<>();

    public PictureBookFileDownloadView(Context context, View parent) {
        super(context, parent);
        setGprsWarn(false);
    }

    @Override
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootview = inflater.inflate(R.layout.popup_ui_picture_book_file_download, null);
        this.setContentView(rootview);
        this.setFocusable(true); // 设置PopupWindow可获得焦点
        this.setBackgroundDrawable(new BitmapDrawable()); // 设置PopupWindow的背景
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); // 设置PopupWindow的弹出窗体的宽
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 设置PopupWindow的弹出窗体的高

        mTitleText = (TextView) rootview.findViewById(R.id.title);
        mHintText = (TextView) rootview.findViewById(R.id.hint);
        mProgressBar = (MyProgressBar) rootview.findViewById(R.id.progress_bar);
        mButtonLayout = rootview.findViewById(R.id.btn_layout);
        mBtn = (TextView) rootview.findViewById(R.id.btn);

        mCloseBtn = (ImageView) rootview.findViewById(R.id.close);

        mBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
    }

    @Override
    public void onShowView() {
    }

    @Override
    public void HttpHandler_onStart() {
        // Resetting both counters makes a failure before any progress show 0%.
        mIndex = 0;
        mTotal = 0;
        if (TextUtils.isEmpty(mTitle)) {
            mTitleText.setText(Html.fromHtml("<B>音频加载中</B>"));
        } else {
            mTitleText.setText(Html.fromHtml("<B>" + mTitle + "</B>"));
        }
        mHintText.setText("");

        mButtonLayout.setVisibility(View.GONE);
    }

    @Override
    public void HttpHandler_onDownloading(int index, int total) {
        mIndex = index;
        mTotal = total;
        // The float cast avoids integer division: index 3 of total 8 gives 0.375 * 100 = 37.5,
        // shown as 37%.
        int percent = (int) ((float) index / total * 100);
        mHintText.setText("已加载" + String.valueOf(percent) + "%");
        mProgressBar.setProgress(percent);
    }

    @Override
    public void onDownloadFailed() {
        // If no progress arrived, mTotal is 0, 0f / 0 is NaN, and casting NaN to int gives 0, so
        // the hint reads 0%.
        int percent = (int) ((float) mIndex / mTotal * 100);
        mHintText.setText(Html.fromHtml("<font color=\"#dddddd\">已加载" + String.valueOf(percent) + "%</font>"));

        mProgressBar.setProgress(percent);
        mTitleText.setText(Html.fromHtml("<B>下载失败</B>"));
        mButtonLayout.setVisibility(View.VISIBLE);
        mBtn.setText("重新下载");
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn:
                // Restarts from the file at downloadIndex, the one that failed, so files already
                // saved are not fetched again.
                downloadAudio(waitDownloadlist.get(downloadIndex));
                if (TextUtils.isEmpty(mTitle)) {
                    mTitleText.setText(Html.fromHtml("<B>音频加载中</B>"));
                } else {
                    mTitleText.setText(Html.fromHtml("<B>" + mTitle + "</B>"));
                }
                mHintText.setText("");

                mButtonLayout.setVisibility(View.GONE);
                break;

            case R.id.close:
                dismiss();
                break;
        }
    }

    public void close() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // Reports how far the queue got, so the caller learns where the download stopped; close()
        // hides the popup without this report.
        if (mListener != null) {
            mListener.onIndexChanged(downloadIndex);
        }
        close();
    }

    @Override
    public void HttpHandler_onDownloading(int current, int total, long downloadedSize, long bitPerSecond) {

    }

    @Override
    public void start(ArrayList<String> mList, int format) {
        waitDownloadlist = mList;
        downloadIndex = 0;
        type = format;
        showSelf();

        // With an empty list the popup is shown but nothing is downloaded and onDownloadFinish is
        // never called.
        if (waitDownloadlist.size() > 0) {
            downloadAudio(waitDownloadlist.get(downloadIndex));
        }
    }

    @Override
    public void downloadAudio(final String url) {
        // A URL ending in a.mp3 gives ".mp3"; a URL shorter than four characters makes substring
        // throw.
        suffix = url.substring(url.length() - 4);
        // The same URL always hashes to the same file name, so downloading it again writes to the
        // same path.
        final String fileName = unnamed.HashUtils.hash(url) + suffix;
        String destFilePath = context.getFilesDir().getAbsolutePath() + "/" + fileName;
        FileDownloader mDownloader = new FileDownloader();
        mDownloader.download(url, destFilePath, new DownloadCallback<File>() {

            @Override
            public void onStart() {
                // onStart fires for every file in the chain; only the first one resets the title,
                // hint and counters.
                if (downloadIndex == 0) {
                    HttpHandler_onStart();
                }
            }

            @Override
            public void onSuccess(DownloadResponse<File> retData) {
                downloadFailedList.clear();
                // Removes whatever AudioCache holds under this file name now that the file has
                // been written again.
                AudioCache.getInstance5(context).removeAudioFile(fileName);
                downloadIndex = Integer.valueOf(downloadIndex + "") + 1;
                HttpHandler_onDownloading(downloadIndex, waitDownloadlist.size());

                // Starting the next download from inside the success callback keeps the files
                // strictly in list order.
                if (downloadIndex < waitDownloadlist.size()) {
                    downloadAudio(waitDownloadlist.get(downloadIndex));
                } else {
                    waitDownloadlist.clear();
                    if (mListener != null)
                        mListener.onDownloadFinish(type);
                }
            }

            @Override
            public void onFailure(HttpError error, String resultCode) {
                // missing files (404/424) are skipped; other errors are retried up to three times
                if (error.getCode() == 404 || error.getCode() == 424) {
                    // A missing file is skipped without a progress update, so the bar stays at the
                    // last successful file's percentage.
                    downloadIndex++;
                    if (downloadIndex < waitDownloadlist.size()) {
                        downloadAudio(waitDownloadlist.get(downloadIndex));
                    } else {
                        waitDownloadlist.clear();
                        if (mListener != null)
                            mListener.onDownloadFinish(type);
                    }
                } else {
                    // Trace: the first failure makes the size 1 and the second makes it 2, and
                    // both restart the same URL; the third makes it 3 and shows the failure state.
                    // That is three attempts in all.
                    downloadFailedList.add(url);
                    if (downloadFailedList.size() < 3) {
                        downloadAudio(url);
                    } else {
                        onDownloadFailed();
                    }
                }
            }

            // Byte-level progress is ignored; the bar counts whole files only.
            @Override
            public void onProgress(long currentSize, long totalSize, boolean progress) {
            }
        });
    }

}
