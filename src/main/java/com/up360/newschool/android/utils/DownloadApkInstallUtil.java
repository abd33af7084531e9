/*
 * Checks for a newer app version, then downloads and installs it. requestUpdateVersion posts the
 * current version name and app identifiers to the update endpoint, and the parsed
 * ResponseResult<UpdateVersion> is delivered to the caller's Handler under R.id.getUpdateVersion.
 * onCreateDialog shows a prompt whose confirm button checks external storage, creates a progress
 * notification and starts downLoad. The download callbacks update, then cancel, that same
 * notification through the shared notificationUtils, and on success they hand off to
 * Utils.installNewApk.
 */
package com.up360.newschool.android.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.bean.UpdateVersion;
import com.up360.newschool.android.config.MyDBCacheConfig;
import com.up360.newschool.android.view.CustomDialog;
import com.up360.parents.android.activity.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 检查版本信息并下载安装新的APK
 */

public class DownloadApkInstallUtil {

	private NotificationUtils notificationUtils;

	private Context context;

	private Handler handler;

	public DownloadApkInstallUtil(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// Created once per instance, so the dialog's click handler and the download callbacks all
		// update and cancel the same notification.
		notificationUtils = new NotificationUtils(context);

	}

	/**
	 * 请求升级版本接口
	 */
	public void requestUpdateVersion() {
		Map<String, Object> bizMap = new HashMap<String, Object>();
		bizMap.put("version", Utils.getAppInfo(context).getVersionName());
		bizMap.put("sysType", Constants.SYS_TYPE);
		bizMap.put("appId", Constants.APP_ID);
		bizMap.put("appName", Constants.APP_NAME);

		RequestParams params = new RequestParams();

		String json = JsonBuildUtils.getConsMapJson(Constants.HTTP_UPDATE_VERSION, bizMap, context);
		// When the JSON builder returns an empty string, no request is sent and the Handler
		// receives no message.
		if (!json.equals("")) {
			params.addBodyParameter("moJson", json);
			HttpNewUtils<ResponseResult<UpdateVersion>> requestData = new HttpNewUtils<ResponseResult<UpdateVersion>>(context, params, Constants.HTTP_UPDATE_VERSION, R.id.getUpdateVersion, handler,
					new TypeReference<ResponseResult<UpdateVersion>>() {
					});
			requestData.httpPost();
		}
	}

	/**
	 * 创建升级版本提示dialog
	 */
	public void onCreateDialog(final String apkUrl, final String title, final String message, final String negativeStr, final String positiveStr) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNegativeButton(negativeStr, new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton(positiveStr, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Checked before anything else, so with no mounted external storage the user sees
				// a toast, and neither a notification nor a download is started.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					ToastUtil.show(context, R.string.no_sdcard);
					return;
				}
				// The notification is created before the download starts, so the onLoading
				// callbacks below have it to update from the first progress report.
				notificationUtils.createUpdateVersionNotification(title);
				downLoad(apkUrl);
			}
		});
		builder.create().show();

	}

	/**
	 * 下载新的APP
	 * 
	 * @param apkUrl
	 *            下载路径
	 */
	public void downLoad(String apkUrl ) {
		String savePath = getSDPath();
		HttpUtils httpUtils = new HttpUtils();
		// A cache config is installed only when none is set, so an existing one is kept; a new
		// database handle is attached on every call.
		if (httpUtils.sHttpDbCache.getDbCacheConfig() == null){
			httpUtils.sHttpDbCache.setDbCacheConfig(new MyDBCacheConfig());
		}
			DbUtils db = DbUtils.create(context);
			db.configAllowTransaction(true);
			db.configDebug(true);
		httpUtils.sHttpDbCache.setDb(db);
		// The target is always getSDPath's result, so every download writes to the same file path.
		httpUtils.download(apkUrl, savePath, new RequestCallBack<File>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Multiplies before dividing, in long arithmetic, then casts: 512000 of 2048000
				// bytes gives 512000 * 100 / 2048000 = 25, whereas dividing first would give 0.
				notificationUtils.notification.contentView.setProgressBar(R.id.notification_progressBar, 100, (int) (current * 100 / total), false);
				notificationUtils.notification.contentView.setTextViewText(R.id.notification_text, "正在下载 " + (int) (current * 100 / total) + "%......");
				notificationUtils.notifyNotification();
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				notificationUtils.cancleNotification();
				// installNewApk is passed only the context, so the downloaded file's location from
				// responseInfo is not handed over here.
				Utils.installNewApk(context);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the notification is removed and a short toast is shown; no retry is
				// made.
				notificationUtils.cancleNotification();
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * @return 获取APP下载路径
	 */
	public String getSDPath() {
		// Ensures the download folder exists and returns the full file path, for example
		// APP_SDCARD_PATH + "app/" + "android_up360_parents.apk".
		String savePAth = Constants.APP_SDCARD_PATH + Constants.APP_DOWNLOAD_DIR;
		FileUtil.createDir(savePAth);
		String savePathString = savePAth + Constants.APP_NAME;
		return savePathString;
	}
}
