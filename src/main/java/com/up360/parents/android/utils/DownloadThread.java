/*
 * Downloads one file into app storage under a name made from the MD5 of the URL plus its last four
 * characters, and records that name in EnglishSpeakDbHelper on success. Each callback reports to
 * the Listener with the caller's position. Failures other than 404 are retried internally until
 * three have occurred.
 */
package com.up360.parents.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.MD5Util;
import com.up360.parents.android.dbcache.EnglishSpeakDbHelper;

import java.io.File;

/**
 * 多线程下载
 *		在外部调用onFailed时，可尝试再次调用start
 */
public class DownloadThread {
	
	private Context context;
	
	private int position;
	
	private Listener mListener;
	
	private String fileName;

	/**
	 * Counts non-404 failures and is reset only on success. After three failures an outside call
	 * to start gets a single attempt, because the count goes from 3 to 4, which is not below 3.
	 */
	private int failTime = 0;
	
	private String url;
	
	/**
	 * An empty URL leaves every field unset, and start then returns immediately.
	 */
	public DownloadThread(Context context, int position, String url, Listener l) {

		if (TextUtils.isEmpty(url)) {
			return;
		}
		
		this.context = context;
		this.position = position;
		this.url = url;
		mListener = l;

		UPUtility.loge("jimwind", "DownloadThread url " + url);

		// For a URL ending in "a.mp3", type is ".mp3" and the file name is the URL's MD5 followed
		// by ".mp3".
		String type = url.substring(url.length() - 4);
		fileName = MD5Util.stringToMD5(url) + type;
	}
	
	public void start() {

		if (TextUtils.isEmpty(url)) {
			return;
		}

		HttpUtils http = new HttpUtils();
		http.download(url, UPUtility.getFullName(context, fileName), new RequestCallBack<File>() {
			@Override
			public void onStart() {
				if (mListener != null) {
					mListener.onStart(position);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {

				UPUtility.loge("jimwind", "DownloadThread onSuccess " + fileName);

				failTime = 0;
				EnglishSpeakDbHelper.getInstance(context).addAudioFile(fileName);
				if (mListener != null) {
					mListener.onFinished(position);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A 404 is reported at once without a retry.
				if(error.getExceptionCode() == 404) {
					if (mListener != null) {
						mListener.onFailed(position, "文件不存在!");
					}
				} else {
					// The first failure makes the count 1 and the second 2, and both retry; the
					// third makes it 3 and calls onFailed, so there are three attempts in all.
					failTime++;
					if (failTime < 3) {
						start();
					} else if (mListener != null) {
						mListener.onFailed(position, "文件下载失败!");
					}
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

		});
	}
	
	/**
	 * Each callback receives the position given to the constructor, so one listener can track
	 * several downloads.
	 */
	public interface Listener {
		public void onStart(int position);
		public void onFinished(int position);
		public void onFailed(int position, String desc);
	}
}
