/*
 * Checks for and installs app updates. requestUpdateVersion posts a check request whose reply
 * reaches the caller's Handler tagged with R.id.getUpdateVersion. The five-argument onCreateDialog
 * then confirms the update: a null negative label means forced mode, which shows a blocking
 * progress dialog, and otherwise the download runs behind a progress notification. Both paths save
 * to the same APK file and call Utils.installNewApk. The context is cast to Activity before any
 * dialog is shown, so it must be one.
 */
package com.up360.parents.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.bean.AppInfoBean;
import com.up360.parents.android.bean.ResponseResult;

import java.io.File;
import java.util.HashMap;

public class DownloadApkInstallUtil {

	private Context context;
	private Handler handler;
	private NotificationUtils notificationUtils;

	private ProgressBar mProgress;
	private TextView installBtn;
	private TextView mProgressTitle;

	/**
	 * The handler passed in is the one that receives the version-check result.
	 */
	public DownloadApkInstallUtil(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		notificationUtils = new NotificationUtils(context);
	}

	/**
	 * 检查版本更新
	 */
	public void requestUpdateVersion() {
		// The request map carries the fixed app and system identifiers, the installed version
		// name, and a device token built as MANUFACTURER_MODEL from Build.
		HashMap<String, String> map = new HashMap<String, String>();
		AppInfoBean info = Utils.getAppInfo(context);

		map.put("appId", "3286435");
		map.put("sysType", "3");
		map.put("version", info.getVersionName());
		map.put("deviceToken", android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL);

		RequestParams params =new  RequestParams();

		String jsonStr = JsonBuildUtils.getConsMapJson("/bm/upgrade/check", map, context);
		// JsonBuildUtils returning an empty string aborts the check, so no request is sent and the
		// handler gets nothing.
		if(jsonStr.equals("")){
			return;
		}
		params.addBodyParameter("moJson", jsonStr);

		HttpNewUtils<ResponseResult<String>> httpUtils = new HttpNewUtils<ResponseResult<String>>(context,
             params, "/bm/upgrade/check", R.id.getUpdateVersion, handler,  new TypeReference<ResponseResult<String>>(){});

		 httpUtils.httpPost();
	}

	/**
	 * 弹出版本更新窗口
	 */
	public void onCreateDialog(final String apkUrl, final String title, String message, final String negativeStr, final String positiveStr) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNegativeButton(negativeStr, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton(positiveStr, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The dialog is dismissed first, so a missing SD card ends the flow with only a
				// toast.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					ToastUtil.show(context, R.string.no_sdcard);
					return;
				}
				if (negativeStr == null) {
					showDownloadForceDialog(apkUrl);
				} else {
					// In the shown flow the notification is created here, just before downLoad,
					// which reads notificationUtils.notification on every progress callback.
					notificationUtils.createUpdateVersionNotification(title);
					downLoad(apkUrl);
				}
			}
		});
		CustomDialog updateDialog = builder.create();
		if (((Activity) context).isFinishing()) {
			return;
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && ((Activity) context).isDestroyed()) {
			return;
		}
		updateDialog.show();

	}

	/**
	 * Opens this package's store page in a fixed store activity. If that activity is missing, it
	 * falls back to a fixed web page.
	 */
	public void onCreateDialog() {
		try {
			Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setClassName("com.tencent.android.qqdownloader", "com.tencent.pangu.link.LinkProxyActivity");
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://app.qq.com/#id=detail&appid=1101958205"));
			context.startActivity(intent);
			e.printStackTrace();
		}
	}

	private Dialog mDownloadDialog;

	/**
	 * 下载最新版本
	 */
	private void showDownloadForceDialog(final String apkUrl) {
		// The dialog cannot be cancelled, so the user stays on it until the download ends. The
		// install button stays hidden until success and then lets the user start the install
		// again.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		final View v = inflater.inflate(R.layout.alert_dialog_download, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		mProgressTitle = (TextView) v.findViewById(org.xwalk.core.R.id.title);
		installBtn = (TextView)  v.findViewById(R.id.install_btn);

		installBtn.setVisibility(View.GONE);
		installBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utils.installNewApk(context);
			}
		});

		builder.setView(v);
		builder.setCancelable(false);
		mDownloadDialog = builder.create();
		// If the activity is finishing or destroyed, the method returns before downLoadForce, so
		// nothing is downloaded.
		if (((Activity) context).isFinishing()) {
			return;
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && ((Activity) context).isDestroyed()) {
			return;
		}
		mDownloadDialog.show();

		downLoadForce(apkUrl);
	}

	/**
	 * Drives the blocking dialog's progress bar and title. After a failure the title itself
	 * becomes the retry control.
	 */
	private void downLoadForce(final String url) {
		String sdPath = FileUtil.getSaveFilePath("app/", "android_phone_parents.apk");

		HttpUtils http = new HttpUtils();
		http.download(url, sdPath, new RequestCallBack<File>() {

			@Override
			public void onStart() {
				mProgressTitle.setText("正在下载");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				mProgress.setProgress((int) (current * 100 / total));
				mProgressTitle.setText("正在下载 " + (int) (current * 100 / total) + "%......");
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				mProgressTitle.setText("下载完成");
				Utils.installNewApk(context);
				installBtn.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("error---------------->" + error.getMessage());
				mProgressTitle.setText("下载失败，点击重试");
				mProgressTitle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The listener is cleared before restarting, so a second tap during the
						// retry cannot start a parallel download.
						mProgressTitle.setOnClickListener(null);
						downLoadForce(url);
					}
				});
			}
		});
	}

	/**
	 * Reports progress through the notification's custom content view and reposts it on every
	 * callback. Success and failure both cancel the notification.
	 */
	public void downLoad(String url) {
		String sdPath = FileUtil.getSaveFilePath("app/", "android_phone_parents.apk");

		System.out.println("sdPath----------->" + sdPath);
		HttpUtils http = new HttpUtils();
		http.download(url, sdPath, new RequestCallBack<File>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				notificationUtils.notification.contentView.setProgressBar(R.id.notification_progressBar, 100, (int) (current * 100 / total), false);
				notificationUtils.notification.contentView.setTextViewText(R.id.notification_text, "正在下载 " + (int) (current * 100 / total) + "%......");
				notificationUtils.notifyNotification();
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				notificationUtils.cancelNotification();
				Utils.installNewApk(context);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("error---------------->" + error.getMessage());
				notificationUtils.cancelNotification();
				ToastUtil.show(context, "下载失败");
			}
		});
	}

}
