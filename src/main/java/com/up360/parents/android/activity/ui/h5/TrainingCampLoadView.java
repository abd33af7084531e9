/*
 * Shows a loading overlay for a web page until loading completes. The constructor picks a layout
 * from the page type, binds its views and starts a frame animation on the thumb image. onProgress
 * slides the thumb along its parent in step with progress and forwards the value to the progress
 * bar. When the bar reports finished, progressThread runs one second later and calls the
 * listener's onProgressEnd. Reload and close clicks also go to the listener, and hide stops the
 * animation and hides the overlay.
 */
package com.up360.parents.android.activity.ui.h5;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

import unnamed.AppHelper;
import com.up360.parents.android.activity.ui.math_hero.BaseLoadProgressBar;

public class TrainingCampLoadView extends RelativeLayout implements ILoadView, OnClickListener {
	public View mParentView;
	public TextView btnReload;
	public BaseLoadProgressBar mProgressBar;
	public TextView mNoteText;
	public ImageView btnClose;
	public ILoadViewCallback mListener;
	public Handler mHandler=new Handler();
	public ImageView mThumb;
	public ImageView mLogoImage;
	public View vProgressBarLayout;
	public FrameLayout flThumbParent;
	public int mPageType=0;

	/**
	 * Builds only the empty container. The child views and fields are set up by the page-type
	 * constructor.
	 */
	public TrainingCampLoadView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public TrainingCampLoadView(Context context, int pageType) {
		this(context, null);
		mPageType = pageType;
		// Any page type not listed gets the same layout as type 5.
		switch (pageType) {
			case 5:
				mParentView = LayoutInflater.from(context).inflate(R.layout.webview_loadview_training_camp, null);
				break;
			case 7:
				mParentView = LayoutInflater.from(context).inflate(R.layout.webview_loadview_math_microlecture, null);
				break;
			case 8:
				mParentView = LayoutInflater.from(context).inflate(R.layout.webview_loadview_science_microlecture, null);
				break;
			case 9:
				mParentView = LayoutInflater.from(context).inflate(R.layout.webview_loadview_english_phonics, null);
				break;
			case 15:
				mParentView = LayoutInflater.from(context).inflate(R.layout.webview_loadview_chinese_microlecture, null);
				break;
			case 11:
				mParentView = LayoutInflater.from(context).inflate(R.layout.webview_loadview_chinese_writing, null);
				break;
			case 10:
				mParentView = LayoutInflater.from(context).inflate(R.layout.webview_loadview_lets_talk, null);
				break;
			default:
				mParentView = LayoutInflater.from(context).inflate(R.layout.webview_loadview_training_camp, null);
				break;
		}
		addView(mParentView);
		// addView without params gives this RelativeLayout's default LayoutParams, so the cast
		// holds. The size is widened so the overlay fills the whole container.
		LayoutParams params =(LayoutParams)mParentView.getLayoutParams();
		params.height = LayoutParams.MATCH_PARENT;
		params.width = LayoutParams.MATCH_PARENT;
		mParentView.setLayoutParams(params);
		// Each chosen layout must put a view that implements BaseLoadProgressBar under this id, or
		// the cast fails.
		mProgressBar = (BaseLoadProgressBar)mParentView.findViewById(R.id.progressbar);
		mNoteText = (TextView)mParentView.findViewById(R.id.note);
		btnReload = (TextView)mParentView.findViewById(R.id.reload);
		btnClose=(ImageView)mParentView.findViewById(R.id.close);
		mThumb=(ImageView)mParentView.findViewById(R.id.thumb);
		flThumbParent=(FrameLayout)mParentView.findViewById(R.id.thumb_parent);
		btnReload.setOnClickListener(this);
		btnClose.setOnClickListener(this);

		mLogoImage = (ImageView)mParentView.findViewById(R.id.logo);
		vProgressBarLayout = mParentView.findViewById(R.id.progressbar_layout);

		mLogoImage.setImageResource(R.drawable.traning_camp_logo);
		mLogoImage.setVisibility(GONE);
		mNoteText.setText("\u52a0\u8f7d\u4e2d......");
		mThumb.setImageResource(R.drawable.anim_training_camp_loading);
		// The cast relies on the resource being a frame animation. It starts here and runs until
		// hide stops it.
		AnimationDrawable animation = (AnimationDrawable) mThumb.getDrawable();
		animation.start();
	}

	@Override
	public void onProgress(int value) {
		AppHelper.noOpLog("jimwind", "MAX Width:" + flThumbParent.getWidth());
    	// setX only exists from Honeycomb on. Older devices keep the thumb in place while the bar
    	// still updates.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		AppHelper.noOpLog("jimwind", "X: " + mThumb.getX() + " " + ((float) flThumbParent.getWidth() * value / 100.0F));
			// The offset is the same fraction of the parent width as the progress. For example, a
			// width of 400 and a value of 25 place the thumb at x = 100.
			mThumb.setX((float) flThumbParent.getWidth() * value / 100.0F);
		}
		mProgressBar.setProgress(value);
		// Each call that reports finished posts its own delayed callback, so two calls with 100
		// lead to two onProgressEnd calls.
		if(mProgressBar.isFinished(value)){
			mHandler.postDelayed(progressThread, 1000);
		}
	}
	
	/**
	 * Runs on the handler's thread after the delay, which lets the full bar stay visible briefly.
	 * A null listener makes it do nothing.
	 */
	public Runnable progressThread=new Runnable() {
		public void run() {
			if(mListener!=null){
				mListener.onProgressEnd();
			}
		}
	};

	@Override
	public void hide() {
		if(mThumb!=null){
			Drawable drawable = mThumb.getDrawable();
			// Only a running frame animation is stopped and swapped for a still frame, so it does
			// not keep animating while hidden.
			if (drawable != null && !BitmapDrawable.class.isInstance(drawable)) {
				if (AnimationDrawable.class.isInstance(drawable)) {
					AnimationDrawable ad = (AnimationDrawable) drawable;
					ad.stop();
					mThumb.setImageResource(R.drawable.training_camp_run_1);
				}
			}
		}
		if(mParentView!=null){
			mParentView.setVisibility(GONE);
		}		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
		case R.id.reload:
			if(mListener!=null){
				mListener.onReload();
			}
			break;
		// Forwards the close tap to the listener, if one is set.
		case R.id.close:
			if(mListener!=null){
				mListener.onClose();
			}
		default:
			break;
		}
	}

	@Override
	public void setReloadBtnVisibility(boolean issVisible) {
		if(mParentView!=null){
			// The two views swap places: showing reload hides the progress area, and hiding reload
			// brings the progress area back.
			btnReload.setVisibility(issVisible?VISIBLE:GONE);
			vProgressBarLayout.setVisibility(issVisible?GONE:VISIBLE);
		}
	}

	@Override
	public void setListener(ILoadViewCallback listener) {
		// May be null. Every callback checks for that and skips the call.
		mListener=listener;
	}
}
