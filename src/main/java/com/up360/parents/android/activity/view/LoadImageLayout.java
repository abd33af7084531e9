/*
 * A wrapper around a single image that spins while something loads and turns into a restart button
 * when loading stops. The caller calls startRotateAnimation to show the spinning loading image,
 * and calls stopAnimation to show the restart image. Tapping the image forwards to the registered
 * RestartLoadListener, but only while the image is enabled. The image is disabled during the spin,
 * so a tap only triggers a retry after stopAnimation. Hiding the layout with GONE also drops the
 * rotation.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.up360.parents.android.activity.R;

import unnamed.DensityUtils;

public class LoadImageLayout extends RelativeLayout{

	public Context mContext;
	public ImageView mLoadImg;
	public RelativeLayout bgLayout;
	public RestartLoadListener mRestartLoadListener;
	public RotateAnimation mRotate;

	public void setOnRestartLoadListener(RestartLoadListener listener){
		mRestartLoadListener = listener;
	}

	public interface RestartLoadListener{
		public void onRestart();
	}

	/**
	 * Sizes only the inner background layout, not this view, which keeps the height set in
	 * initView.
	 */
	public void setParams(int width,int height){
		LayoutParams params = new LayoutParams(width,height);
		bgLayout.setLayoutParams(params);
	}

	public LoadImageLayout(Context context) {
		this(context, null);
	}

	public LoadImageLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		initView();
	}

	private void initView() {
		// The layout is inflated directly into this view, so the lookups below search this view's
		// own children.
		View.inflate(mContext, R.layout.layout_load_image, this);
		mLoadImg = (ImageView) findViewById(R.id.load_img);
		bgLayout = (RelativeLayout) findViewById(R.id.background_layout);
		// The view fills its parent's width and is fixed at 140dp high.
		setLayoutParams(new ViewGroup.LayoutParams(-1, DensityUtils.dp2px(mContext,140.0F)));
		// The image turns a full circle around its own centre, once every 2000 ms. It turns at an
		// even speed and repeats until cleared.
		mRotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator lir = new LinearInterpolator();
		mRotate.setInterpolator(lir);
		mRotate.setDuration(2000);//设置动画持续周期
		mRotate.setRepeatCount(RotateAnimation.INFINITE);//设置重复次数
		mRotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
		mRotate.setStartOffset(10);//执行前的等待时间

		mLoadImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mRestartLoadListener != null) {
					mRestartLoadListener.onRestart();
				}
			}
		});

	}

	@Override
	public void setVisibility(int visibility) {
		// Leaving the animation attached to a hidden image would keep it spinning, so GONE clears
		// it first. INVISIBLE keeps it.
		if(visibility==View.GONE){
			mLoadImg.clearAnimation();
		}
		super.setVisibility(visibility);
	}

	/**
	 * 开始旋转动画
	 */
	public void startRotateAnimation(){
		mLoadImg.setImageResource(R.drawable.homework_image_loading);
		mLoadImg.setAnimation(mRotate);
		// Disabling the image stops its click listener from firing, so onRestart cannot be
		// triggered mid-load.
		mLoadImg.setEnabled(false);
	}

	/**
	 * 结束旋转动画
	 */
	public void stopAnimation(){
		// The image is clickable again, so a tap on the restart image now reaches onRestart.
		mLoadImg.setEnabled(true);
		mLoadImg.setImageResource(R.drawable.homework_image_restart);
		mLoadImg.clearAnimation();
	}

}
