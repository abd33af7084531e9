/*
 * A timeout popup that inflates its layout to fill the parent and sends taps on its two buttons to
 * the base class's listener: the left button as code 0, the right as code 1. It adds no score
 * display, so showScoreAndNote is left empty.
 */
package com.up360.parents.android.activity.ui.homework;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.BasePopupScoreView;

public class SChinesePopupTimeoutView extends BasePopupScoreView {
	private Button left_btn, right_btn;
	private View mParentView;
	private SpannableString msp = null;
	private BitmapUtils bitmapUtils;

	public SChinesePopupTimeoutView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);

		mParentView = LayoutInflater.from(context).inflate(R.layout.popup_ch_timeout, null);
		addView(mParentView);
		
		bitmapUtils = new BitmapUtils(context);
		
		// The inflated view's layout params are forced to MATCH_PARENT in both directions, so the
		// popup covers the whole parent area.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mParentView.getLayoutParams();
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(params);
		
		loadViewLayout();
	}


	private void loadViewLayout() {
		left_btn = (Button) mParentView.findViewById(R.id.timeout_left_btn);
		right_btn = (Button) mParentView.findViewById(R.id.timeout_right_btn);
		left_btn.setOnClickListener(clickListener);
		right_btn.setOnClickListener(clickListener);
	}
	
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Codes differ from the score popup: here the left button sends 0 and the right sends
			// 1.
			case R.id.timeout_left_btn:
				mListener.onClick(0);
				break;
			case R.id.timeout_right_btn:
				mListener.onClick(1);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void showScoreAndNote(int score, int index, String footer, String menu) {
		
	}
	
}
