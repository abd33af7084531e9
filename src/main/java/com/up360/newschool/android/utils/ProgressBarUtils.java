/*
 * Shows and hides the progressLayout view of the Activity given to the constructor. show looks the
 * view up and remembers it, and close hides only that remembered view.
 */
package com.up360.newschool.android.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.up360.parents.android.activity.R;

public class ProgressBarUtils {

	private Context context;
	private RelativeLayout progressRelativeLayout;

	public ProgressBarUtils(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 展示加载进度条
	 */
	public void showProgressBar() {
		progressRelativeLayout = (RelativeLayout) ((Activity) context)
				.findViewById(R.id.progressLayout);
		if (progressRelativeLayout != null)
			progressRelativeLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏加载进度条
	 */
	public void closeProgressBar() {
		// Clearing the reference makes a second close, or a close with no show before it, do
		// nothing.
		if (progressRelativeLayout != null) {
			progressRelativeLayout.setVisibility(View.GONE);
			progressRelativeLayout = null;
		}

	}
}
