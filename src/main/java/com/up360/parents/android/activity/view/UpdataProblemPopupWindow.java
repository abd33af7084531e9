/*
 * Shows a full-screen popup that offers to download the app package described by an UpdateVersion.
 * The constructor inflates the layout, wires the close and download buttons, and then sizes the
 * window and sets its content. This order is needed because the listeners and the content use the
 * inflated views. The download button opens a ProgressDialog, starts FileDownloader with the
 * bean's app URL, and closes the popup at once. The dialog then shows progress, success (followed
 * by Utils.installNewApk) or failure.
 */
package com.up360.parents.android.activity.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.UpdateVersion;
import com.up360.parents.android.utils.FileUtil;
import com.up360.parents.android.utils.Utils;

import java.io.File;

import unnamed.DownloadCallback;
import unnamed.DownloadResponse;
import unnamed.FileDownloader;
import unnamed.HttpError;

public class UpdataProblemPopupWindow extends PopupWindow implements
		View.OnClickListener {

	public Context context;
	public View popupView;

	public ImageView mClose;
	public Button mDownload;

	public UpdateVersion updateBean;
	public ProgressDialog updateDialog;

	public UpdataProblemPopupWindow(Context context, UpdateVersion updateBean) {
		super(context);
		this.context = context;
		this.updateBean = updateBean;
		loadView();
		setlistener();
		initView();
	}

	private void downLoadForce(final String downloadUr) {
		String apkFileName = "android_phone_parents.apk";
		String dirName = "app/";
		// The target path is built from a fixed folder and file name, so every download writes to
		// the same file.
		final String path = FileUtil.getSaveFilePath(dirName, apkFileName);

		FileDownloader fileDownloader = new FileDownloader();
		fileDownloader.download(downloadUr, path, new DownloadCallback<File>() {
			@Override
			public void onStart() {
				updateDialog.setMessage("正在下载");
			}

			@Override
			public void onSuccess(DownloadResponse<File> response) {
				updateDialog.setMessage("下载完成");
				Utils.installNewApk(context);
			}

			@Override
			public void onFailure(HttpError e, String content) {
				System.out.println("error---------------->" + e.getMessage());
				updateDialog.dismiss();
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onProgress(final long totalSize, final long currentSize,
					boolean network_speed) {
				// The multiply comes before the divide, in long arithmetic: 512 of 2048 bytes
				// gives 51200 / 2048 = 25.
				final int tv = (int) ((currentSize * 100) / totalSize);
				updateDialog.setProgress(tv);
				updateDialog.setMessage("正在下载 " + tv + "%......");
			}
		});
	}

	 /** 设置窗口的相关属性 */
	private void initView() {
		setFocusable(false);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		setContentView(popupView);
	}

	private void loadView() {
		popupView = View.inflate(context, R.layout.popup_updata_problem, null);
		mClose = (ImageView) popupView.findViewById(R.id.close);
		mDownload = (Button) popupView.findViewById(R.id.download);
	}

	private void setlistener() {
		mClose.setOnClickListener(this);
		mDownload.setOnClickListener(this);
	}

	private void showDownloadForceDialog(String downloadUrl) {
		if(!TextUtils.isEmpty(downloadUrl)){
			// The dialog is created and shown before downLoadForce because every download callback
			// writes to updateDialog; an empty URL starts nothing.
			updateDialog = new ProgressDialog(context);
			updateDialog.show();
			downLoadForce(downloadUrl);
		}

	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.close:
			dismiss();
			break;
		case R.id.download:
			// With no bean, the click does nothing and the popup stays open; otherwise the popup
			// closes while the download dialog carries on.
			if(updateBean!=null){
				showDownloadForceDialog(updateBean.getAppUrl());
				dismiss();
			}
			break;
		}

	}
}
