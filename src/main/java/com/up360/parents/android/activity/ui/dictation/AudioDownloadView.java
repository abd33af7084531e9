/*
 * Full-screen popup for downloading dictation audio, built on BaseDownloadPopup. onShowView()
 * shows a prompt with a start button. Pressing it downloads the waitDownloadlist entry at
 * downloadIndex, and the HttpHandler_ callbacks update the title, hint and progress bar. A failure
 * brings the button back as a retry, which starts again from the current downloadIndex. Closing
 * through dismiss() first reports downloadIndex to the listener.
 */
package com.up360.parents.android.activity.ui.dictation;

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

public class AudioDownloadView  extends BaseDownloadPopup implements View.OnClickListener {
    /**
     * Last reported file index and total, kept so a failure can still show how far the download
     * got.
     */
    public int mIndex,mTotal;
    public TextView mTitleText,mHintText,mBtn;
    public View mButtonLayout;
    public ImageView mCloseBtn;
    public MyProgressBar mProgressBar;
    /**
     * Optional title shown while downloading; when it is empty or null the default loading title
     * is used.
     */
    public String mTitle;

    public AudioDownloadView(Context context,View parent) {
        super(context,parent);
        this.setGprsWarn(false);
    }

    /**
     * Dismisses without notifying the listener, unlike dismiss().
     */
    public void close() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // The listener receives the current downloadIndex before the popup closes.
        if(mListener!=null){
            mListener.onIndexChanged(downloadIndex);
        }
        close();
    }

    @Override
    public void initView() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_pop_dictation_audiodownload, null);

        setContentView(view);
        setFocusable(true); // 获取焦点
        setBackgroundDrawable(new BitmapDrawable());

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.mTitleText=(TextView) view.findViewById(R.id.title);
        this.mHintText=(TextView) view.findViewById(R.id.hint);
        this.mProgressBar=(MyProgressBar) view.findViewById(R.id.progress_bar);
        this.mButtonLayout=view.findViewById(R.id.btn_layout);
        this.mBtn=(TextView) view.findViewById(R.id.btn);
        this.mCloseBtn=(ImageView)view.findViewById(R.id.close);
        mBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);

    }

    @Override
    public void onShowView(){
        mTitleText.setText(Html.fromHtml("<B>音频加载</B>"));
        mButtonLayout.setVisibility(View.VISIBLE);
        // Each showing resets to the start state: progress at 0 and the start button visible.
        mProgressBar.setProgress(0);
        mBtn.setText("开始下载");
        mHintText.setText("语文听写需要下载音频文件\n建议在WiFi环境下下载");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn:
                // The same button serves as the retry after a failure, so it always resumes at the
                // current downloadIndex.
                downloadAudio(waitDownloadlist.get(downloadIndex));
                if(TextUtils.isEmpty(this.mTitle))
                    mTitleText.setText(Html.fromHtml("<B>音频加载中</B>"));
                else
                    mTitleText.setText(Html.fromHtml("<B>"+mTitle+"</B>"));
                mHintText.setText("");
                mButtonLayout.setVisibility(View.GONE);
                break;
            case R.id.close:
                this.dismiss();
                break;
        }
    }

    @Override
    public void HttpHandler_onDownloading(int index,int total) {
        this.mIndex=index;
        this.mTotal=total;
        // Percent of files done, truncated: index 3 of total 12 gives 25.
        int ratio=(int)(((float) index / (float)total)*100);
        mHintText.setText("已下载"+String.valueOf(ratio)+"%");
        mProgressBar.setProgress(ratio);
    }

    @Override
    public void HttpHandler_onDownloading(int index,int total,long current,long downloadlength) {
    }

    @Override
    public void HttpHandler_onStart() {
        // Counts are reset at each start so a failure before any progress is measured from zero.
        this.mIndex=0;
        this.mTotal=0;
        if(TextUtils.isEmpty(this.mTitle))
            mTitleText.setText(Html.fromHtml("<B>音频加载中</B>"));
        else
            mTitleText.setText(Html.fromHtml("<B>"+mTitle+"</B>"));
        mHintText.setText("");
        mButtonLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadFailed() {
        // With mTotal at 0 the float division 0/0 gives NaN, and casting NaN to int yields 0, so
        // the hint shows 0%.
        int ratio=(int)(((float) mIndex / (float)mTotal)*100);
        mHintText.setText(Html.fromHtml("<font color=\"#dddddd\">已下载"+String.valueOf(ratio)+"%</font>"));
        mProgressBar.setProgress(ratio);
        mTitleText.setText(Html.fromHtml("<B>下载失败</B>"));
        mButtonLayout.setVisibility(View.VISIBLE);
        mBtn.setText("重新下载");
    }
    public void setTitle(String title){
        this.mTitle=title;
    }
}
