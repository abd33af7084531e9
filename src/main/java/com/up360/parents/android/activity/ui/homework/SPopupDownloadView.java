/*
 * Downloads a list of audio URLs one after another into the app's files directory, shows progress
 * in this overlay, and records each saved file name through EnglishSpeakDbHelper. start() sets the
 * list and the index, then calls downloadAudio; its callback advances mDownloadIndex and calls
 * downloadAudio again for the next URL, so only one download runs at a time. A 404 or 424 response
 * skips the item. Other failures retry the same URL until three failures have piled up since the
 * last success, then show cancel and restart buttons. After the last item the view hides and the
 * listener gets the view id given to start.
 */
package com.up360.parents.android.activity.ui.homework;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.MD5Util;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.dbcache.EnglishSpeakDbHelper;

import java.io.File;
import java.util.ArrayList;

public class SPopupDownloadView extends RelativeLayout implements View.OnClickListener{
    private View mParentView;
    private TextView mTitleText;
    private TextView mNoteText;
    private ImageView mIcon;
    private View mButtonLayout;
    private TextView mCancelBtn;
    private TextView mRestartBtn;
    private PopupDownloadListener mListener;
    /**
     * Keeps the last viewId so the restart button can resume the download with it.
     */
    private int mViewId = -1;

    /**
     * start() replaces this with the caller's list rather than a copy, and completion calls
     * clear() on it, so the caller's list is emptied too.
     */
    private ArrayList<String> mWaitDownloadlist = new ArrayList<>();
    /**
     * Counts failed attempts since the last successful download; only its size is used, and only a
     * success clears it.
     */
    private ArrayList<String> mDownloadFailedList = new ArrayList<>();
    /**
     * Index of the URL now downloading; -1 until start() runs with a non-empty list.
     */
    private int mDownloadIndex = -1;
    
    private Context mContext;
    private View thisView;

    public SPopupDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        mContext = context;
        // Inflating without a root drops the layout's own root params, so the params created by
        // addView are forced to match_parent to make the overlay fill this view.
        mParentView = LayoutInflater.from(context).inflate(R.layout.popup_es_download, null);
        addView(mParentView);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mParentView.getLayoutParams();
        lp.height = LayoutParams.MATCH_PARENT;
        lp.width = LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(lp);
        // Lets the anonymous download callback show and hide this outer view.
        thisView = this;
        loadViewLayout();
    }

    private void loadViewLayout() {
        mTitleText = (TextView)mParentView.findViewById(R.id.popup_es_download_title);
        mNoteText = (TextView)mParentView.findViewById(R.id.popup_note);
        mIcon = (ImageView)mParentView.findViewById(R.id.popup_es_download_icon);
        mButtonLayout = mParentView.findViewById(R.id.popup_es_download_btn_layout);

        mCancelBtn = (TextView)mParentView.findViewById(R.id.cancel);
        mCancelBtn.setOnClickListener(this);

        mRestartBtn = (TextView)mParentView.findViewById(R.id.restart);
        mRestartBtn.setOnClickListener(this);
    }

    public void start(ArrayList<String> list, int viewId) {
        mWaitDownloadlist = list;
        // An empty list does nothing: the index is not reset, no request is sent, and the view is
        // not shown.
        if (mWaitDownloadlist.size() > 0) {
            mDownloadIndex = 0;
            downloadAudio(mWaitDownloadlist.get(mDownloadIndex), viewId);
        }
    }

    private void downloadAudio(final String url, final int viewId) {
        String ext = url.substring(url.length() - 4);
        // Hashing the URL gives each URL a fixed local name, so downloading the same URL again
        // writes to the same file.
        final String fileName = MD5Util.stringToMD5(url) + ext;
        final String localPath = mContext.getFilesDir().getAbsolutePath() +"/"+fileName;

        mViewId = viewId;
        HttpUtils utils = new HttpUtils();
        utils.download(url, localPath,
                new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                        // The plain title is set only for the first item; later items keep the
                        // "(n/total)" title written by the previous success.
                        if (mDownloadIndex == 0) {
                            mTitleText.setText("原音下载中");
                        }
                        mNoteText.setText("");
                        mIcon.setImageResource(R.drawable.es_popup_download);
                        thisView.setVisibility(VISIBLE);
                        mButtonLayout.setVisibility(INVISIBLE);
                    }
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        mDownloadFailedList.clear();
                        //保存下载的文件名
                        EnglishSpeakDbHelper.getInstance(mContext).addAudioFile(fileName);
                        Log.e("DOWNLOAD", mDownloadIndex+"");
                        mDownloadIndex++;
                        // With three URLs, finishing the first makes the index 1 and the title
                        // reads (1/3).
                        mTitleText.setText("原音下载中"+"("+mDownloadIndex+"/"+mWaitDownloadlist.size()+")");
                        if (mDownloadIndex < mWaitDownloadlist.size()) {
                            downloadAudio(mWaitDownloadlist.get(mDownloadIndex), viewId);
                        }
                        else {
                            mWaitDownloadlist.clear();
                            thisView.setVisibility(GONE);
                            if (mListener != null) {
                                mListener.onDownloadFinish(viewId);
                            }
                        }
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // These two codes skip the item without recording a file or counting a
                        // failure, then continue as on success.
                        if (error.getExceptionCode() == 404 || error.getExceptionCode() == 424) {
                            mDownloadIndex++;
                            if (mDownloadIndex < mWaitDownloadlist.size()) {
                                downloadAudio(mWaitDownloadlist.get(mDownloadIndex), viewId);
                            }
                            else {
                                mWaitDownloadlist.clear();
                                thisView.setVisibility(GONE);
                                if (mListener != null) {
                                    mListener.onDownloadFinish(viewId);
                                }
                            }
                        }
                        else {
                            // With no success in between, the first and second failures retry at
                            // once and the third shows the failure panel. A retry starts the
                            // callback's onStart again, which hides the buttons.
                            mDownloadFailedList.add(url);
                            if (mDownloadFailedList.size() < 3) {
                                downloadAudio(url, viewId);
                            }
                            else {
                                mTitleText.setText("下载失败");
                                mNoteText.setText("由于网络原因下载失败\n请稍后重试");
                                mIcon.setImageResource(R.drawable.es_popup_download_failed);

                                mButtonLayout.setVisibility(VISIBLE);
                            }
                        }
                    }
                });
    }

    public void setPopupDownloadListener(PopupDownloadListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // The listener receives the index of the item that failed, which equals the number
                // of items already handled.
                if (mListener != null) mListener.onCancel(mDownloadIndex);
                thisView.setVisibility(GONE);
                break;
            case R.id.restart:
                // Restart retries the current item. The failure count is not cleared, so one more
                // failure brings the failure panel straight back.
                downloadAudio(mWaitDownloadlist.get(mDownloadIndex), mViewId);
                break;
        }
    }

    public interface PopupDownloadListener {
        public void onCancel(int downloadIndex);
        public void onDownloadFinish(int viewId);
    }

}
