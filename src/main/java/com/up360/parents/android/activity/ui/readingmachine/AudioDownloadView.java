/*
 * Full-screen popup that asks before downloading reading-machine audio, then shows download
 * progress and offers a retry on failure. onShowView shows the start prompt. The button calls
 * downloadAudio for the waitDownloadlist entry at downloadIndex, and the HttpHandler callbacks
 * then update the title, percent text and bar. dismiss reports downloadIndex to mListener before
 * closing, while close closes without reporting.
 */
package com.up360.parents.android.activity.ui.readingmachine;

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

public class AudioDownloadView extends BaseDownloadPopup implements View.OnClickListener {

	/**
	 * Passed to downloadAudio with each download; it is true unless the three-argument constructor
	 * sets it.
	 */
	public boolean mIsInsertDb = true;
	public TextView mTitleText;
	public TextView mHintText;
	public MyProgressBar mProgressBar;
	public TextView mBtn;
	public ImageView mCloseBtn;
	public View mButtonLayout;

	/**
	 * Last lesson counts reported, kept so that a failure can still show the percent reached; both
	 * are reset to 0 on start.
	 */
	public int mIndex;
	public int mTotal;

	public String mTitle;

	public AudioDownloadView(Context context, View parent) {
		super(context, parent);
		setGprsWarn(false);
	}

	public AudioDownloadView(Context context, View parent, boolean isInsertDb) {
		super(context, parent);
		mIsInsertDb = isInsertDb;
		setGprsWarn(false);
	}
	@Override
	public void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.popup_rm_audio_download,
				null);
		setContentView(view);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		mTitleText = (TextView) view.findViewById(R.id.title);
		mHintText = (TextView) view.findViewById(R.id.hint);
		mProgressBar = (MyProgressBar) view.findViewById(R.id.progress_bar);
		mButtonLayout = view.findViewById(R.id.btn_layout);
		mBtn = (TextView) view.findViewById(R.id.btn);
		mCloseBtn = (ImageView) view.findViewById(R.id.close);
		mBtn.setOnClickListener(this);
		mCloseBtn.setOnClickListener(this);
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn:
			// The same button both starts and retries (its label becomes "重新加载" on failure); both
			// paths download the entry at downloadIndex.
			downloadAudio(waitDownloadlist.get(downloadIndex),mIsInsertDb);
			if (TextUtils.isEmpty(mTitle)) {
				mTitleText.setText(Html.fromHtml("<B>音频加载中</B>"));
			} else {
				mTitleText.setText(Html.fromHtml("<B>"+ mTitle +"</B>"));
			}
			mHintText.setText("");
			mButtonLayout.setVisibility(View.GONE);
			break;
		case R.id.close:
			dismiss();
			break;
		}
	}


	@Override
	public void HttpHandler_onDownloading(int downloadedLesson, int totalLesson) {
		mIndex = downloadedLesson;
		mTotal = totalLesson;
		// The float cast avoids integer division; for example, 3 of 8 lessons gives 3 / 8 * 100 =
		// 37.5, truncated to 37.
		int precent = (int)((float) downloadedLesson / totalLesson * 100);
		mHintText.setText("已加载"+String.valueOf(precent) +"%");
		mProgressBar.setProgress(precent);
	}

	@Override
	public void HttpHandler_onStart() {
		mIndex = 0;
		mTotal = 0;
		if (TextUtils.isEmpty(mTitle)) {
			mTitleText.setText(Html.fromHtml("<B>音频加载中</B>"));
		} else {
			mTitleText.setText(Html.fromHtml("<B>"+ mTitle +"</B>"));
		}
		mHintText.setText("");
		mButtonLayout.setVisibility(View.GONE);
	}


	@Override
	public void onDownloadFailed() {
		// If the download fails before any progress, mTotal is 0: 0f / 0 is NaN, and casting NaN
		// to int gives 0, so the bar shows 0%.
		int precent = (int)((float) mIndex / mTotal * 100);
		mHintText.setText(Html.fromHtml("<font color=\"#dddddd\">已加载"+ String.valueOf(precent) +"%</font>"));
		mProgressBar.setProgress(precent);
		mTitleText.setText(Html.fromHtml("<B>加载失败</B>"));
		mButtonLayout.setVisibility(View.VISIBLE);
		mBtn.setText("重新加载");
	}

	@Override
	public void onShowView() {
		mTitleText.setText(Html.fromHtml("<B>音频加载</B>"));
		mButtonLayout.setVisibility(View.VISIBLE);
		mProgressBar.setProgress(0);
		mBtn.setText("开始下载");
		mHintText.setText("点读机需要下载音频文件\n"+"建议在WiFi环境下下载");
	}


	@Override
	public void dismiss() {
		// The listener learns how far the queue got before the popup closes.
		if (null != mListener) {
			mListener.onIndexChanged(downloadIndex);
		}
		close();
	}

	public void close() {
		super.dismiss();
	}

	@Override
	public void HttpHandler_onDownloading(int downloadedLesson, int totalLesson, long downloadedSize, long totalSize) {
		// Byte-level progress is not shown
	}
}
