/*
 * Full-screen hint overlay on a dimmed background; setPopupStyle picks its image and text for
 * style 2 or style 3. Tapping the hint area stores a flag in shared preferences under a key for
 * the shown style, then closes the overlay.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.utils.SharedPreferencesUtils;

public class BindChildrenHintPopup extends PopupWindow {
	private View mPopupView;
	private Context mContext;
	/**
	 * Starts at 0. Any value other than 2 or 3 keeps the inflated look, and the hint tap then
	 * neither stores a flag nor closes the overlay.
	 */
	private int mStyle;
	private ImageView mImageView;
	private TextView mTextView;
	private SharedPreferencesUtils mSharedPreferencesUtils;
	
	public BindChildrenHintPopup(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		mPopupView = View.inflate(mContext, R.layout.popup_bind_children_hint, null);
		setContentView(mPopupView);
		setAnimationStyle(R.style.select_popup_animation);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 实例化一个ColorDrawable颜色为半透明
		setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
		
		mImageView = (ImageView) mPopupView.findViewById(R.id.popup_bind_children_img);
		mTextView = (TextView) mPopupView.findViewById(R.id.popup_bind_children_textview);
		mSharedPreferencesUtils = new SharedPreferencesUtils(mContext);
		
		mPopupView.findViewById(R.id.popup_bind_hint).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each style writes 1L under its own key before closing, so the two hints are
				// tracked apart.
				if(mStyle == 2) {
					mSharedPreferencesUtils.putLongValues("bind_children_input_account_hint", 1L);
					dismiss();
				} else if(mStyle == 3) {
					mSharedPreferencesUtils.putLongValues("bind_children_have_children_hint", 1L);
					dismiss();
				}
			}
		});
	}
	
	/**
	 * Call this before showing; it sets both the look and the key that a tap will write.
	 */
	public void setPopupStyle(int style) {
		mStyle = style;
		if(mStyle == 2) {
			mImageView.setImageResource(R.drawable.bind_children_input_account_img);
			mTextView.setText("没有向上网账号？创建");
		} else if(mStyle == 3) {
			mImageView.setImageResource(R.drawable.bind_children_have_children_img);
			mTextView.setText("已有向上网账号？绑定");
		}
	}

}
