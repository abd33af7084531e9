/*
 * A popup that walks the user through downloading dubbing audio: it first asks the user to start,
 * then shows overall progress, and on failure offers a retry. The base class owns the download
 * queue, the current position and the listener. Its callbacks (start, progress, failure) update
 * the title, hint, progress bar and button row. The last index and total seen are kept so a
 * failure can show how far loading got, and dismissing reports the current queue position to the
 * listener before the popup closes.
 */
package com.up360.parents.android.activity.ui.dubbing;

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

import unnamed.Logger;

/**
 * 配音音频下载弹框
 */
public class AudioDownloadView extends BaseDownloadPopup implements View.OnClickListener {

    public TextView mTitleText;
    public TextView mHintText;
    public MyProgressBar mProgressBar;
    public View mButtonLayout;
    public TextView mBtn;
    public ImageView mCloseBtn;
    /**
     * Last file index and file count from a progress callback; onDownloadFailed reuses them, and
     * HttpHandler_onStart resets both to 0.
     */
    public int mIndex;
    public int mTotal;
    public String mTitle;
    /**
     * Passed through to downloadAudio on each start or retry; true unless the three-argument
     * constructor sets it otherwise.
     */
    public boolean mIsInsertDb = true;

    public AudioDownloadView(Context context, View parentView) {
        super(context, parentView);
        setGprsWarn(false);
    }

    public AudioDownloadView(Context context, View parentView, boolean insertDb) {
        super(context, parentView);
        mIsInsertDb = insertDb;
        setGprsWarn(false);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public void initView() {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_dubbing_audio_download, null);
        setContentView(view);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mTitleText = (TextView)view.findViewById(R.id.title);
        mHintText = (TextView)view.findViewById(R.id.hint);
        mProgressBar = (MyProgressBar)view.findViewById(R.id.progress_bar);
        mButtonLayout = view.findViewById(R.id.btn_layout);
        mBtn = (TextView)view.findViewById(R.id.btn);
        mCloseBtn = (ImageView)view.findViewById(R.id.close);
        mBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn: //开始下载|重新下载
                // The same button starts and retries, so the download resumes from the base
                // class's current downloadIndex rather than from the first file.
                if (waitDownFileList.size() > 0) {
                    downloadAudio(waitDownloadlist.get(downloadIndex), mIsInsertDb);
                    if (TextUtils.isEmpty(mTitle)) {
                        mTitleText.setText(Html.fromHtml("<B>下载配音内容</B>"));
                    } else {
                        mTitleText.setText(Html.fromHtml("<B>" + mTitle + "</B>"));
                    }
                    mHintText.setText("");
                    mButtonLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.close: //关闭弹框
                dismiss();
                if (mListener != null) {
                    mListener.onClose();
                }
                break;
        }
    }

    @Override
    public void HttpHandler_onDownloading(int index, int total) {
        mIndex = index;
        mTotal = total;
        // Whole-file progress only, e.g. index 3 of total 4 gives 75%.
        int percent = (int)(((float)mIndex / mTotal) * 100);
        mHintText.setText("已加载" + String.valueOf(percent) + "%");
        mProgressBar.setProgress(percent);
    }

    // 显示总体下载进度
    @Override
    public void HttpHandler_onDownloading(int index, int total, long currentTotal, long current) {
        Logger.log(index + "-index-----------HttpHandler_onDownloading-------------total-" + total + "========currentTotal===" + currentTotal + "=======current==" + current);
        mIndex = index;
        mTotal = total;
        // Completed files plus the fraction of the current file, scaled by the file count; e.g.
        // index 2, total 5, current 50 of 100 gives 40 + 10 = 50%.
        mProgressBar.setProgress((int) ((int) (((float) index / total) * 100) + current * 100.0F / currentTotal / (float) total));
    }

    @Override
    public void HttpHandler_onStart() {
        mIndex = 0;
        mTotal = 0;
        if (TextUtils.isEmpty(mTitle)) {
            mTitleText.setText(Html.fromHtml("<B>下载配音内容</B>"));
        } else {
            mTitleText.setText(Html.fromHtml("<B>" + mTitle + "</B>"));
        }
        mHintText.setText("");
        mButtonLayout.setVisibility(View.GONE);
    }

    @Override
    public void onShowView() {
        mTitleText.setText(Html.fromHtml("<B>下载配音内容</B>"));
        mButtonLayout.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(0);
        mBtn.setText("开始下载");
        mHintText.setText("需要下载音频文件\n建议在WiFi环境下下载");
    }

    @Override
    public void onDownloadFailed() {
        // If a failure arrives before any progress, both values are still 0 from
        // HttpHandler_onStart; 0f/0 is NaN and casting NaN to int gives 0, so 0% is shown.
        int percent = (int)(((float)mIndex / mTotal) * 100);
        mHintText.setText(Html.fromHtml("<font color=\"#dddddd\">已加载" + String.valueOf(percent) + "%</font>"));
        mProgressBar.setProgress(percent);
        mTitleText.setText(Html.fromHtml("<B>加载失败</B>"));
        mButtonLayout.setVisibility(View.VISIBLE);
        mBtn.setText("重新加载");
    }

    @Override
    public void dismiss() {
        // The position is reported only while files are still queued, so the listener can later
        // pick up from where the download stopped.
        if (mListener != null && waitDownFileList.size() > 0){
            mListener.onIndexChanged(downloadIndex);
            Logger.log("----------------已经重写dismiss方法-------------------");
        }
        close();
    }

    /**
     * Hides the popup through the base dismiss, skipping the index report made by the overridden
     * dismiss.
     */
    public void close() {
        super.dismiss();
    }

}
