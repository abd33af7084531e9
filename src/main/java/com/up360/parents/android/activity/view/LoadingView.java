/*
 * A full-size loading panel that shows a frame animation, a status line, a reload button and a
 * close control. The caller drives it through three states: start shows the animation and hides
 * reload; stop shows a static frame and a success message; failed shows an error image and reveals
 * reload. Taps on close and reload go to the LoadingListener. Reload also calls start itself, so
 * the panel is back in its loading state right away.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

public class LoadingView extends RelativeLayout implements View.OnClickListener {

	public View mParentView;
	public View vClose;
	public TextView tvReload;
	public ImageView ivLoading;
	public TextView tvLoadNote;
	public LoadingListener mListener;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with no root discards the layout's own root layout attributes. addView then
		// supplies default RelativeLayout parameters, and that is what makes the cast below valid.
		mParentView = LayoutInflater.from(context).inflate(
				R.layout.loadingview, null);
		addView(mParentView);
		LayoutParams layoutParams = (LayoutParams) mParentView.getLayoutParams();
		// The default parameters wrap their content, so they are widened to fill this view.
		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = LayoutParams.MATCH_PARENT;
		mParentView.setLayoutParams(layoutParams);
		vClose = mParentView.findViewById(R.id.close);
		vClose.setOnClickListener(this);
		tvReload = (TextView) mParentView.findViewById(R.id.reload);
		tvReload.setOnClickListener(this);
		ivLoading = (ImageView) mParentView.findViewById(R.id.loading);
		tvLoadNote = (TextView) mParentView.findViewById(R.id.load_note);
	}

	public void start() {
		ivLoading.setImageResource(R.drawable.anim_oh_webview_loading);
		// The cast holds only while the loading resource is a frame animation. Start must run
		// after setImageResource so that it acts on the new drawable.
		AnimationDrawable ad = (AnimationDrawable) ivLoading.getDrawable();
		ad.start();
		tvLoadNote.setText("努力加载中...");
		tvReload.setVisibility(View.INVISIBLE);
	}

	/**
	 * 加载完成
	 */
	public void stop() {
		ivLoading.clearAnimation();
		// Swapping in a single static frame replaces the animated drawable, which ends the visible
		// frame cycling.
		ivLoading.setImageResource(R.drawable.oh_webview_loading_1);
		tvLoadNote.setText("加载成功");
	}

	/**
	 * 加载失败
	 */
	public void failed() {
		ivLoading.clearAnimation();
		ivLoading.setImageResource(R.drawable.oh_webview_load_failed);
		tvLoadNote.setText("加载失败");
		tvReload.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			if (mListener != null) {
				mListener.onClose();
			}
			break;
		case R.id.reload:
			if (mListener != null) {
				mListener.onReload();
			}
			// The listener runs first, and then the panel resets to its loading look, hiding
			// reload until failed is called again.
			start();
			break;

		default:
			break;
		}
	}

	public void setListener(LoadingListener listener) {
		mListener = listener;
	}

	public interface LoadingListener {
		void onReload();

		void onClose();
	}

}
